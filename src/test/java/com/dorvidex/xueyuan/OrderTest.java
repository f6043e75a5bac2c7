package com.dorvidex.xueyuan;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvidex.xueyuan.Bean.ClassToClassBean;
import com.dorvidex.xueyuan.ui.act.ALiPlayActivity;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.home.ClassToClassActivity;
import com.dorvidex.xueyuan.ui.act.my.order.MyOrderActivity;
import com.dorvidex.xueyuan.ui.act.my.order.OrderDetailsActivity;
import com.dorvidex.xueyuan.ui.act.pay.OrderConfirmActivity;
import com.dorvidex.xueyuan.ui.act.pay.OrderConfirmNoPromoActivity;
import com.dorvidex.xueyuan.ui.frag.hometab.Clazz.ClassDirectionFragment;
import com.dorvidex.xueyuan.ui.frag.hometab.Clazz.ClassFamousTeacherFragment;
import com.dorvidex.xueyuan.ui.frag.my.order.OrderFragment;
import com.dorvidex.xueyuan.utils.ali.playview.AliPlayView;
import com.dorvidex.xueyuan.utils.dialog.ClassPayDialog;

import com.example.baseutils.BaseUtils;
import com.example.baseutils.utils.YxsSpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Class packages, placing and paying an order, my orders, buying a course from its page. Billing stays unpaid unless a test gives a balance. */
public class OrderTest extends AppTest {

    /** The 一建 tab's first package (two majors, several may be chosen): its courses and teachers; both majors paid by balance. */
    @Test
    public void buyAClassPackage() {
        ClassToClassActivity pkg = openPackage(start("1001"), "1", R.id.Frag_Tab_Recommend_Level0);
        assertEquals("一建全科通关班", text(pkg, R.id.Act_Class_Title));
        RecyclerView courses = fragment(pkg, ClassDirectionFragment.class).requireView().findViewById(R.id.RecyclerView);
        RecyclerView teachers = fragment(pkg, ClassFamousTeacherFragment.class).requireView().findViewById(R.id.RecyclerView);
        // 建筑实务 holds 101 and 103; the package's courses are taught by 王建国 and 李晓梅.
        waitFor(() -> courses.getAdapter().getItemCount() == 2 && teachers.getAdapter().getItemCount() == 2);

        ClassPayDialog dialog = majors(pkg);
        tap(item(dialog.requireView().findViewById(R.id.Dialog_ClassPay_Recy), 0));
        tap(item(dialog.requireView().findViewById(R.id.Dialog_ClassPay_Recy), 1));
        tap(dialog.requireView().findViewById(R.id.Dialog_ClassPay_Ok));
        OrderConfirmActivity confirm = confirm();
        assertEquals("一建全科通关班（建筑实务、工程经济）", text(confirm, R.id.Act_ConfirmOrder_Title));
        assertEquals("¥2980.00", text(confirm, R.id.Act_ConfirmOrder_Money));
        server.setBalance("13800000001", "3000");
        payByBalance(pkg, confirm);
        for (ClassToClassBean.DataBean.MajorListBean m : dialog.getMAdapter().getL()) assertEquals("1", m.getIs_buy());

        // The package's page, opened again, has both majors bought: they can't be chosen.
        RecyclerView rows = majors(openPackage(start("1001"), "1", R.id.Frag_Tab_Recommend_Level0)).requireView().findViewById(R.id.Dialog_ClassPay_Recy);
        assertFalse(item(rows, 0).isEnabled() || item(rows, 1).isEnabled());
    }

    /**
     * A one-major package ordered; a balance short of the price is refused by the server; a wrong coupon is
     * refused and a right one lowers the price, which the balance then covers; a cleared coupon brings the price
     * back; Alipay can't complete here, so the order stays unpaid; the user pays the lowered price by balance.
     */
    @Test
    public void placeAnOrderAndPay() {
        server.setBalance("13800000001", "900");
        ClassToClassActivity pkg = openPackage(start("1001"), "1", R.id.Frag_Tab_Recommend_Level1);
        ClassPayDialog dialog = majors(pkg);
        tap(dialog.requireView().findViewById(R.id.Dialog_ClassPay_Ok));
        waitForToast(app().getString(R.string.Choose_Null));
        tap(item(dialog.requireView().findViewById(R.id.Dialog_ClassPay_Recy), 1));
        tap(dialog.requireView().findViewById(R.id.Dialog_ClassPay_Ok));
        OrderConfirmActivity confirm = confirm();
        assertEquals("一建单科冲刺班（工程经济）", text(confirm, R.id.Act_ConfirmOrder_Title));

        assertEquals("¥980.00 (余额不足)", balanceLabel(confirm));
        tap(confirm.findViewById(R.id.Act_ConfirmOrder_Payment));
        waitForToast("余额不足");

        coupon(confirm, "JZ999");
        waitForToast("验证码无效");
        coupon(confirm, "JZ100");
        waitFor(() -> "¥880.00".equals(text(confirm, R.id.Act_ConfirmOrder_Money)));
        assertEquals("-¥100.00", text(confirm, R.id.Act_ConfirmOrder_Promo));
        assertEquals("¥880.00", balanceLabel(confirm));
        coupon(confirm, "");
        waitFor(() -> "¥980.00".equals(text(confirm, R.id.Act_ConfirmOrder_Money)));
        assertEquals("¥980.00 (余额不足)", balanceLabel(confirm));
        coupon(confirm, "JZ100");
        waitFor(() -> "¥880.00".equals(text(confirm, R.id.Act_ConfirmOrder_Money)));

        ((RadioGroup) confirm.findViewById(R.id.Act_ConfirmOrder_Group)).check(R.id.Act_ConfirmOrder_RadAliPay);
        tap(confirm.findViewById(R.id.Act_ConfirmOrder_Payment));
        waitForToast("支付失败！");
        assertFalse(confirm.isFinishing());

        payByBalance(pkg, confirm);
        assertEquals(20f, YxsSpUtils.INSTANCE.getFloat("user_money", 0f), 0.001f);
        List<ClassToClassBean.DataBean.MajorListBean> rows = dialog.getMAdapter().getL();
        assertEquals("0", rows.get(0).getIs_buy());
        assertEquals("1", rows.get(1).getIs_buy());
    }

    /** Back on a confirm screen asks first; "返回" leaves it, the order unpaid. */
    private static void leave(Activity confirm) {
        confirm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_Pay_Back_item_back));
    }

    /** The price's label with the balance option chosen (after another option, so that the choice is new). */
    private static String balanceLabel(OrderConfirmActivity confirm) {
        RadioGroup group = confirm.findViewById(R.id.Act_ConfirmOrder_Group);
        group.check(R.id.Act_ConfirmOrder_RadAliPay);
        group.check(R.id.Act_ConfirmOrder_RadBanlance);
        return text(confirm, R.id.Act_ConfirmOrder_Price);
    }

    /**
     * My orders by state: package orders left on the confirm screen stay unpaid; one, opened from the unpaid tab, is
     * paid meanwhile on another device and shows paid once the user is back; the other's payment (Alipay only)
     * can't complete; it is cancelled; a paid order opens its details.
     */
    @Test
    public void myOrders() {
        MainActivity main = start("1002");
        ClassToClassActivity pkg = openPackage(main, "2", R.id.Frag_Tab_Recommend_Level0);
        ClassPayDialog dialog = majors(pkg);
        tap(item(dialog.requireView().findViewById(R.id.Dialog_ClassPay_Recy), 0));
        tap(dialog.requireView().findViewById(R.id.Dialog_ClassPay_Ok));
        OrderConfirmActivity left = confirm();
        leave(left);
        assertTrue(left.isFinishing());
        dialog = majors(pkg);
        tap(item(dialog.requireView().findViewById(R.id.Dialog_ClassPay_Recy), 0));
        tap(dialog.requireView().findViewById(R.id.Dialog_ClassPay_Ok));
        OrderConfirmActivity leftToo = confirm();
        leave(leftToo);
        dialog = majors(pkg);
        tap(item(dialog.requireView().findViewById(R.id.Dialog_ClassPay_Recy), 0));
        tap(dialog.requireView().findViewById(R.id.Dialog_ClassPay_Ok));
        server.setBalance("13800000002", "1280");
        payByBalance(pkg, confirm());

        RecyclerView tools = myTab(main).requireView().findViewById(R.id.Frag_My_StudyTool);
        tap(item(tools, 1));
        MyOrderActivity orders = next(MyOrderActivity.class);
        waitFor(() -> list(orders, "") != null && list(orders, "").getAdapter().getItemCount() == 3);
        RecyclerView all = list(orders, "");
        ViewPager pages = orders.findViewById(R.id.Act_MyOrder_Page);
        pages.setCurrentItem(1);
        waitFor(() -> list(orders, "0") != null && list(orders, "0").getAdapter().getItemCount() == 2);
        pages.setCurrentItem(2);
        waitFor(() -> list(orders, "1") != null && list(orders, "1").getAdapter().getItemCount() == 1);
        show(orders);

        // The newer unpaid order, opened from the unpaid tab, is paid on another device meanwhile: back, it shows paid.
        pages.setCurrentItem(1);
        RecyclerView unpaid = list(orders, "0");
        tap(item(unpaid, 0).findViewById(R.id.Item_MyOrder_ToStudy));
        OrderConfirmNoPromoActivity payNewer = next(OrderConfirmNoPromoActivity.class);
        server.setBalance("13800000002", "1280");
        elsewhere("Orders/AndroidPay", "user_id=1002&order_id=" + leftToo.getOrderID());
        leave(payNewer);
        shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> "已付款".equals(text(item(unpaid, 0), R.id.Item_MyOrder_State)));

        // The older unpaid order (last): 去支付 opens the confirm screen, where only Alipay pays; it doesn't complete.
        pages.setCurrentItem(0);
        tap(item(all, 2).findViewById(R.id.Item_MyOrder_ToStudy));
        OrderConfirmNoPromoActivity pay = next(OrderConfirmNoPromoActivity.class);
        waitFor(() -> text(pay, R.id.Act_ConfirmOrder_Money).equals("¥1280.00"));
        tap(pay.findViewById(R.id.Act_ConfirmOrder_Payment));
        waitForToast("支付失败！");
        leave(pay);
        shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("未付款", ((android.widget.TextView) item(all, 2).findViewById(R.id.Item_MyOrder_State)).getText().toString());

        // Cancelled, it leaves the list.
        tap(item(all, 2).findViewById(R.id.Item_MyOrder_Cancel));
        waitForToast(app().getString(R.string.CancelSuccess));
        waitFor(() -> all.getAdapter().getItemCount() == 2);

        // The paid order opens its details.
        tap(item(all, 0));
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        waitFor(() -> text(details, R.id.Act_OrderDetails_Money).equals("¥1280.00"));
        assertEquals("二建施工管理班（施工管理）", text(details, R.id.Act_OrderDetails_Title));
        show(details);
    }

    /** A paid course bought from its page by balance; the page learns it: the button shows it bought and a paid section plays. */
    @Test
    public void buyACourseFromItsPage() {
        ALiPlayActivity play = CourseTest.openCourse(3);
        Button buy = play.findViewById(R.id.Act_Play_ToBuy);
        assertEquals("去购买", buy.getText().toString());
        tap(buy);
        OrderConfirmActivity confirm = confirm();
        assertEquals("二建施工管理真题解析", text(confirm, R.id.Act_ConfirmOrder_Title));
        server.setBalance("13800000001", "128");
        payByBalance(play, confirm);
        waitFor(() -> "已购买".equals(buy.getText().toString()));
        assertFalse(buy.isEnabled());
        // 1.2 is not free: bought, it plays (on mobile data, once the user picks video).
        RecyclerView catalogue = CourseTest.catalogue(play);
        waitFor(() -> catalogue.getAdapter().getItemCount() == 3);
        tap(item(catalogue, 2).findViewById(R.id.Item_Play_DirChild_Gen));
        AliPlayView player = play.findViewById(R.id.Activity_PlayView);
        tap(player.findViewById(R.id.Control_Back_Video));
        waitFor(() -> CourseTest.playing(player, "1.2 真题拓展"));
    }

    /** A stored login of the user, started from the launcher. */
    private static MainActivity start(String userId) {
        BaseUtils.getInstance().finishAllActivity();
        YxsSpUtils.INSTANCE.putBoolean("first_in", false);
        YxsSpUtils.INSTANCE.putBoolean("is_login", true);
        YxsSpUtils.INSTANCE.putString("user_ID", userId);
        splash();
        return next(MainActivity.class);
    }

    /** Taps a package image of the project tab lb and waits for the package's page. */
    private static ClassToClassActivity openPackage(MainActivity main, String lb, int image) {
        waitFor(() -> HomeTest.pagerCount(main) == 3);
        ((ViewPager) HomeTest.pager(main)).setCurrentItem(Integer.parseInt(lb));
        waitFor(() -> HomeTest.tab(main, lb) != null && HomeTest.tab(main, lb).requireView().findViewById(R.id.Frag_Tab_Recommend_Level).getVisibility() == View.VISIBLE);
        tap(HomeTest.tab(main, lb).requireView().findViewById(image));
        ClassToClassActivity pkg;
        // As on a device, the package's details come after the page's first frame, which adds its tabs' fragments.
        synchronized (server) {
            pkg = next(ClassToClassActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        waitFor(() -> pkg.getMDialog().getBean() != null);
        return show(pkg);
    }

    /** The buy button's sheet of majors. */
    private static ClassPayDialog majors(ClassToClassActivity pkg) {
        tap(pkg.findViewById(R.id.Act_Class_Buy));
        shadowOf(Looper.getMainLooper()).idle();
        return pkg.getMDialog();
    }

    private static OrderConfirmActivity confirm() {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        waitFor(() -> !confirm.getOrderID().isEmpty());
        return show(confirm);
    }

    private static void coupon(OrderConfirmActivity confirm, String code) {
        type(confirm, R.id.Act_ConfirmOrder_Edit, code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    /** Pays by balance; the confirm screen closes with result 7, which the screen that opened it receives. */
    private static void payByBalance(Activity from, OrderConfirmActivity confirm) {
        ((RadioGroup) confirm.findViewById(R.id.Act_ConfirmOrder_Group)).check(R.id.Act_ConfirmOrder_RadBanlance);
        tap(confirm.findViewById(R.id.Act_ConfirmOrder_Payment));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return confirm.isFinishing();
        });
        assertEquals(7, shadowOf(confirm).getResultCode());
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, 7, null);
    }

    /** The order list of MyOrderActivity's page of that state ("" all, "0" unpaid, "1" paid), null before it shows. */
    private static RecyclerView list(MyOrderActivity orders, String state) {
        for (androidx.fragment.app.Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment && state.equals(((OrderFragment) f).getState()) && f.getView() != null) return f.getView().findViewById(R.id.RecyclerView);
        }
        return null;
    }
}
