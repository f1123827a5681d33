/*
 * Runs payments through the adapter against the billing server stub, whose answer each test picks.
 * It checks the pay notifier's events and the order last handed to billing.
 */
package com.quicksdk.apiadapter.selrovan;

import static org.junit.Assert.assertEquals;

import com.quicksdk.entity.OrderInfo;
import com.selrovan.usersdk.server.BillingServer;
import com.yyh.sdk.PayParams;

import java.util.Arrays;

import org.junit.Test;

public class PayJobsTest extends HostTestBase {

    /**
     * Every order has the name Gem, amount 6.5, cp order cp-1 and extras "extra"; only the goods
     * id and count vary.
     */
    private static OrderInfo order(String goodsId, int count) {
        OrderInfo order = new OrderInfo();
        order.setGoodsID(goodsId);
        order.setGoodsName("Gem");
        order.setCount(count);
        order.setAmount(6.5);
        order.setCpOrderID("cp-1");
        order.setExtrasParams("extra");
        return order;
    }

    private void pay(String orderId, OrderInfo order) {
        factory.adtPay().pay(game, orderId, "", order, null);
        // Runs queued main-thread work before the events are read.
        idleMain();
    }

    @Test
    public void unpaidOrderFailsWithTheBillingAnswer() {
        events.clear();
        pay("order-1", order("1001", 5));
        assertEquals(Arrays.asList("pay failed cp-1 error code=6001,msg=订单未支付"), events);

        PayParams params = BillingServer.getLastOrder();
        // Goods id 1001 is parsed to a number and count 5 is put before the name. Amount 6.5
        // becomes price 6, and the order id fills both cpOrderId and cpPrivateInfo.
        assertEquals(1001, params.waresId);
        assertEquals("5Gem", params.waresName);
        assertEquals("order-1", params.cpOrderId);
        assertEquals("order-1", params.cpPrivateInfo);
        assertEquals(6, params.price);
        assertEquals("http://callback.sdk.example/callback/6/P100", params.notifyUrl);
    }

    @Test
    public void paidAndCancelledOrdersReachTheHost() {
        events.clear();
        BillingServer.setAnswer(BillingServer.PAID);
        pay("order-2", order("1002", 1));
        BillingServer.setAnswer(BillingServer.CANCELLED);
        // An empty order id makes the order fall back to the cp order id, cp-1; with a count of 1
        // the name has no prefix.
        pay("", order("1003", 1));
        assertEquals(Arrays.asList("pay success order-2 cp-1 extra", "pay cancel cp-1"), events);
        assertEquals("cp-1", BillingServer.getLastOrder().cpOrderId);
        assertEquals("Gem", BillingServer.getLastOrder().waresName);
    }

    @Test
    public void badGoodsIdAndMissingOrderFail() {
        events.clear();
        pay("order-3", order("gem", 1));
        pay("order-4", null);
        // A goods id that is not a number fails with the parse message. A null order fails with an
        // empty cp order id, hence the two spaces.
        assertEquals(Arrays.asList("pay failed cp-1 For input string: \"gem\"", "pay failed  没有订单信息"), events);
    }
}
