/*
 * Checks the pay_performance reports PayEventTracker sends through StatisticsAgent, read back from
 * its log tag. A start call opens a stage and its matching end reports once, with action,
 * duration, result and, for order stages, the order id; a second end without a new start adds
 * nothing. Ends naming another order, or no order, are dropped, and enable_pay_performance set to
 * 0 silences every report.
 */
package pay.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import statistic.StatisticsAgent;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class PayEventTrackerTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetProcess();
    }

    @Test
    public void aStageReportsItsActionDurationResultAndFailScene() throws Exception {
        PayEventTracker.startCreateOrderPre();
        // The short sleep gives the stage a non-zero span for _duration_ms.
        Thread.sleep(5);
        PayEventTracker.endBeforePay(false, "", "no_network");
        PayEventTracker.endBeforePay(false, "", "no_network");
        List<String> reports = AppTestSupport.logs(StatisticsAgent.TAG, "pay_performance");
        assertEquals(1, reports.size());
        // Exactly one report, shaped pay_performance {...}; a before_pay failure carries its fail
        // scene but no order id.
        assertTrue(reports.get(0), reports.get(0).matches("pay_performance \\{.*\\}"));
        for (String part : new String[]{"action=before_pay", "result=failed", "fail_scene=no_network", "_duration_ms="}) {
            assertTrue(reports.get(0), reports.get(0).contains(part));
        }
        assertTrue(reports.get(0), !reports.get(0).contains("dbt_orderId"));
    }

    @Test
    public void allSceneAndPayResultReportOnlyForTheirOrder() throws Exception {
        PayEventTracker.startCreateOrderPre();
        PayEventTracker.startCreateOrder();
        Thread.sleep(5);
        PayEventTracker.endCreateOrder(true, "order-1");
        // all_scene reports only for order-1, the order created above; the order-2 end is dropped.
        PayEventTracker.endAllScene(true, "order-2", "");
        PayEventTracker.endAllScene(true, "order-1", "");
        PayEventTracker.startPayResult("order-1");
        Thread.sleep(5);
        // Ends for another order and for a null order are dropped, and the repeated end for
        // order-1 finds the stage closed, leaving three reports in all.
        PayEventTracker.endPayResult(true, "order-2");
        PayEventTracker.endPayResult(true, null);
        PayEventTracker.endPayResult(false, "order-1");
        PayEventTracker.endPayResult(false, "order-1");
        List<String> reports = AppTestSupport.logs(StatisticsAgent.TAG, "pay_performance");
        assertEquals(3, reports.size());
        assertTrue(reports.get(0).contains("action=create_order") && reports.get(0).contains("dbt_orderId=order-1"));
        assertTrue(reports.get(1).contains("action=all_scene") && reports.get(1).contains("dbt_orderId=order-1"));
        assertTrue(reports.get(2).contains("action=pay_result") && reports.get(2).contains("result=failed"));
    }

    @Test
    public void theOnlineSwitchTurnsReportsOff() throws Exception {
        AppTestSupport.cachedParams("{\"enable_pay_performance\":\"0\"}");
        // A fresh copy of the class is loaded after caching the switch so it reads the switch
        // anew; its methods are then called by reflection.
        Class<?> tracker = AppTestSupport.freshCopy(PayEventTracker.class);
        tracker.getMethod("startCallPaySdkApi").invoke(null);
        Thread.sleep(5);
        tracker.getMethod("endCallPaySdkApi", boolean.class, String.class).invoke(null, true, "order-1");
        assertTrue(AppTestSupport.logs(StatisticsAgent.TAG, "pay_performance").isEmpty());
    }
}
