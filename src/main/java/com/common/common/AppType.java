/*
 * A closed set of app kinds, compared by name.
 */
package com.common.common;

/**
 * The kind of app; callers compare it with the name that UserAppHelper.getAppType() gives.
 */
public final class AppType {
    public static final AppType C_GAME_APP = new AppType("C_GAME_APP");
    public static final AppType SDK = new AppType("SDK");

    public final String name;

    private AppType(String name) {
        this.name = name;
    }

    /**
     * This overloads rather than overrides Object.equals, so comparing two AppType values with
     * equals still tests identity.
     */
    public boolean equals(String typeName) {
        return name.equals(typeName);
    }
}
