/*
 * Robolectric tests that drive the logged-in user's centre from end to end. Each test logs in
 * through the shared static main screen, opens the "my" tab, and taps its tiles or tool grid. It
 * then follows each screen the app starts by taking the next started intent and building that
 * activity. The scanner and the image picker return results, so they are run by hand and their
 * result is passed back to the caller with receiveResult. Checks read toasts, view text, adapter
 * counts and shared preferences, and wait on the main looper wherever the app works
 * asynchronously.
 */
package com.dorvidex.xueyuan;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidex.xueyuan.service.PlayService;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.my.AboutMeActivity;
import com.dorvidex.xueyuan.ui.act.my.AskQuestionActivity;
import com.dorvidex.xueyuan.ui.act.my.HelperCenterActivity;
import com.dorvidex.xueyuan.ui.act.my.LoginComputerActivity;
import com.dorvidex.xueyuan.ui.act.my.MessageActivity;
import com.dorvidex.xueyuan.ui.act.my.MyFaceTeachActivity;
import com.dorvidex.xueyuan.ui.act.my.SignInActivity;
import com.dorvidex.xueyuan.ui.frag.my.faceteach.NewFaceTeachFragment;
import com.dorvidex.xueyuan.utils.dialog.FaceTeachQrCodeDialog;
import com.example.baseutils.act.ActivityScanerCode;
import com.vondear.rxtools.view.RxQRCode;
import com.dorvidex.xueyuan.ui.act.my.MyCollectionActivity;
import com.dorvidex.xueyuan.ui.act.home.SubjectFamousTeacherDetailsActivity;
import com.dorvidex.xueyuan.ui.act.my.RealNameAuthActivity;
import com.dorvidex.xueyuan.ui.act.web.HtmlActivity;
import com.dorvidex.xueyuan.ui.frag.my.SystemNoticeFragment;
import com.dorvidex.xueyuan.ui.act.my.ClockInActivity;
import com.dorvidex.xueyuan.ui.act.my.DefaultQualityActivity;
import com.dorvidex.xueyuan.ui.act.my.SettingActivity;
import com.dorvidex.xueyuan.ui.act.my.AddAddressActivity;
import com.dorvidex.xueyuan.ui.act.my.MyAddressActivity;
import com.dorvidex.xueyuan.ui.act.user.LoginActivity;
import com.dorvidex.xueyuan.ui.frag.MyFragment;

import com.example.baseutils.BaseUtils;
import com.example.baseutils.utils.YxsSpUtils;

import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre, reached from the fourth tab of the main screen after logging in. */
public class MyCentreTest extends AppTest {

    /**
     * Static so the static helpers can reach it. Null means the next myTab call must log in first;
     * logging out in a test sets it back to null for that reason.
     */
    private static MainActivity main;

    /** Each test runs in a fresh application: the user logs in again. */
    @Before
    public void loggedOut() {
        // Only when a previous test left a main screen does this ask the app's finishAllActivity
        // to close what was left open; then the reference is dropped so this test logs in again.
        if (main != null) BaseUtils.getInstance().finishAllActivity();
        main = null;
    }

    /** Logs in as the seeded user on the login screen and opens the "my" tab. */
    private static MyFragment myTab() {
        // Logs in lazily, at most once per test while main stays set, so tool() can be called many
        // times without a second login.
        if (main == null) main = mainAfterLogin("13800000001");
        return myTab(main);
    }

    /** Taps a tile of the tool grid on the "my" tab. */
    private static void tool(int position) {
        // The position is the adapter index of the tile; the tests use 2 for addresses, 3 for face
        // classes, 6 for collections, 7 for help, 8 for feedback and 9 for real-name
        // certification.
        RecyclerView grid = myTab().requireView().findViewById(R.id.Frag_My_StudyTool);
        // Measuring and laying out into a 1080x1920 box makes the RecyclerView create its rows;
        // without it findViewHolderForAdapterPosition returns null and the tap fails with a
        // NullPointerException.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Lets half a second pass on the main looper; true. */
    private static boolean tick() {
        // Advances the paused main looper clock by 500 ms and runs whatever falls due. Returning
        // true lets it sit at the front of an && inside a waitFor condition, so every poll also
        // moves time forward and timers in the app get to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return true;
    }

    /**
     * Same measure-and-layout step as in tool(), for any list found by id, so its view holders
     * exist.
     */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The activity the app started last, as the system would run it (to pause and resume it later). */
    private static <T extends Activity> ActivityController<T> start(Class<T> type) {
        // getNextStartedActivity removes the intent from the app's queue, and the assertion fails
        // if the app started anything else.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume. The controller is returned so the test can pause
        // this screen while a child screen is open and resume it afterwards, which is when the
        // screen reloads.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        show(c.get());
        return c;
    }

    /**
     * Only name, phone and email vary between calls, so each call exercises one validation rule;
     * city and both addresses are always valid. Every call overwrites all six fields.
     */
    private static void fillAddress(Activity a, String name, String phone, String email) {
        type(a, R.id.Act_AddAddress_Person, name);
        type(a, R.id.Act_AddAddress_Phone, phone);
        type(a, R.id.Act_AddAddress_Email, email);
        type(a, R.id.Act_AddAddress_City, "北京市");
        type(a, R.id.Act_AddAddress_Address, "海淀区学院路1号");
        type(a, R.id.Act_AddAddress_CompanyAddress, "朝阳区建国路2号");
    }

    /** No address yet, add one, see it listed, edit it; the form refuses blanks and bad formats. */
    @Test
    public void shippingAddress() {
        tool(2);
        ActivityController<MyAddressActivity> listScreen = start(MyAddressActivity.class);
        MyAddressActivity list = listScreen.get();
        // The add entry becomes visible once the empty list has loaded, so only then is an item
        // count of 0 meaningful.
        waitFor(() -> list.findViewById(R.id.Act_MyAddress_Address).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getMAdapter().getItemCount());

        click(list, R.id.Act_MyAddress_Address);
        // The controller does not pause the list by itself when a child starts, so it is paused
        // here and resumed by hand after the child finishes.
        listScreen.pause();
        AddAddressActivity add = next(AddAddressActivity.class);
        // The form's rules are checked one at a time: a blank phone gives Input_Null, "12345"
        // gives PhoneFormatError, "not-an-email" gives EmailFormatError, and only the fully valid
        // set gives the success toast.
        fillAddress(add, "张三", "", "zs@example.com");
        click(add, R.id.Act_MyAddress_Save);
        // The refusals show as a toast at once on click, so toast() reads them directly; the
        // success toast comes after asynchronous work and must be awaited.
        assertEquals(app().getString(R.string.Input_Null), toast());
        fillAddress(add, "张三", "12345", "zs@example.com");
        click(add, R.id.Act_MyAddress_Save);
        assertEquals(app().getString(R.string.PhoneFormatError), toast());
        fillAddress(add, "张三", "13912345678", "not-an-email");
        click(add, R.id.Act_MyAddress_Save);
        assertEquals(app().getString(R.string.EmailFormatError), toast());
        fillAddress(add, "张三", "13912345678", "zs@example.com");
        click(add, R.id.Act_MyAddress_Save);
        waitForToast("添加成功");
        add.finish();
        listScreen.resume();
        // The list reloads on resume, so the new count is awaited rather than read at once.
        waitFor(() -> list.getMAdapter().getItemCount() == 1);
        RecyclerView rv = list(list, R.id.Act_MyAddress_RecyclerView);
        TextView person = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Item_Address_Person);
        // The row shows the receiver's name after a fixed "收货人：" label.
        assertEquals("收货人：张三", person.getText().toString());

        // Tapping an existing row opens the same form filled with that address, as the phone check
        // shows. Only the name changes, and saving then reports "修改成功" instead of "添加成功".
        tap(rv.findViewHolderForAdapterPosition(0).itemView);
        listScreen.pause();
        AddAddressActivity edit = next(AddAddressActivity.class);
        assertEquals("13912345678", text(edit, R.id.Act_AddAddress_Phone));
        type(edit, R.id.Act_AddAddress_Person, "李四");
        click(edit, R.id.Act_MyAddress_Save);
        waitForToast("修改成功");
        edit.finish();
        listScreen.resume();
        // Reads the adapter's backing list rather than the row view, which may not have been
        // rebound yet.
        waitFor(() -> "李四".equals(list.getMAdapter().getL().get(0).getUname()));
    }

    /** Settings show the cache size, version and download settings (Wi-Fi only, quality); clearing the cache, about, logging out. */
    @Test
    public void settingsAndAbout() throws Exception {
        MyFragment my = myTab();
        // what the image loader leaves in the app's cache while the user browses
        File images = new File(app().getCacheDir(), "image_manager_disk_cache");
        images.mkdirs();
        Files.write(new File(images, "pic.0").toPath(), new byte[2 * 1024 * 1024]);
        // The system binds the background player's service to the screens that ask for it.
        IBinder player = Robolectric.setupService(PlayService.class).onBind(new Intent(app(), PlayService.class));
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), PlayService.class), player);
        tap(my.requireView().findViewById(R.id.Frag_My_Setting));
        ActivityController<SettingActivity> screen = start(SettingActivity.class);
        SettingActivity setting = screen.get();
        // The size text is also the failure message, so a wrong size shows up in the report.
        assertTrue(text(setting, R.id.Act_Setting_CacheSize), text(setting, R.id.Act_Setting_CacheSize).startsWith("2."));
        assertTrue(text(setting, R.id.Act_Setting_NowVersion).startsWith("v "));

        click(setting, R.id.Act_Setting_CleanCache);
        assertFalse(new File(images, "pic.0").exists());
        // endsWith("B") would also accept "MB", which is why the next check separately rules out
        // megabytes: after cleaning, the cache must be under one megabyte.
        assertTrue(text(setting, R.id.Act_Setting_CacheSize).endsWith("KB") || text(setting, R.id.Act_Setting_CacheSize).endsWith("B"));
        assertFalse(text(setting, R.id.Act_Setting_CacheSize).endsWith("MB"));

        // Reading the switch first makes the check work from either starting state. Passing that
        // old value as the default means a missing "can_wifi_download" key also fails the check.
        boolean wifi = ((Switch) setting.findViewById(R.id.Act_Setting_Switch)).isChecked();
        click(setting, R.id.Act_Setting_WifiDownload);
        assertEquals(!wifi, YxsSpUtils.INSTANCE.getBoolean("can_wifi_download", wifi));

        // The default quality is "流畅"; choosing RelSD on the quality screen sets "高清", which the
        // settings screen shows after it is resumed.
        assertEquals("流畅", text(setting, R.id.Act_Setting_Quality));
        click(setting, R.id.Act_Setting_ChangeQuality);
        screen.pause();
        DefaultQualityActivity quality = next(DefaultQualityActivity.class);
        click(quality, R.id.Activity_Quality_RelSD);
        quality.finish();
        screen.resume();
        assertEquals("高清", text(setting, R.id.Act_Setting_Quality));

        click(setting, R.id.Act_Setting_AboutMe);
        next(AboutMeActivity.class).finish();

        // Logging out must open the login screen, clear "is_login" and "user_ID", and finish the
        // main screen. main is then set to null so the next @Before skips finishAllActivity and
        // the next myTab logs in again.
        click(setting, R.id.Act_Setting_Exit);
        next(LoginActivity.class);
        assertFalse(YxsSpUtils.INSTANCE.getBoolean("is_login", false));
        assertEquals("", YxsSpUtils.INSTANCE.getString("user_ID", ""));
        assertTrue(main.isFinishing());
        main = null;
    }

    /** The daily clock-in from the "my" tab: count, calendar mark, the card; a second clock-in the same day is refused. */
    @Test
    public void dailyClockIn() {
        MyFragment my = myTab();
        tap(my.requireView().findViewById(R.id.Frag_My_ClockIn));
        ClockInActivity clock = next(ClockInActivity.class);
        // The seeded user starts with 0 days; after clocking in the count reads 1 and the card
        // dialog opens.
        waitFor(() -> text(clock, R.id.Act_ClockIn_DayNums).contains("累计打卡0天"));
        click(clock, R.id.Act_ClockIn);
        waitForToast("打卡成功！");
        assertEquals("你已累计打卡1天", text(clock, R.id.Act_ClockIn_DayNums));
        assertTrue(clock.getDialog().isShowing());
        // The card shows today's day of the month as the JVM's calendar reports it, so the dialog
        // follows the device date.
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)),
                ((TextView) clock.getDialog().findViewById(R.id.Dialog_ClockIn_Day)).getText().toString());
        assertEquals("学如逆水行舟，不进则退。", ((TextView) clock.getDialog().findViewById(R.id.Dialog_ClockIn_ChickenSoup)).getText().toString());
        assertTrue(YxsSpUtils.INSTANCE.getBoolean("user_is_sign_id", false));
        clock.finish();

        // Opened again the same day: the count includes today and the button is spent.
        tap(my.requireView().findViewById(R.id.Frag_My_ClockIn));
        ClockInActivity again = next(ClockInActivity.class);
        waitFor(() -> text(again, R.id.Act_ClockIn_DayNums).contains("累计打卡1天"));
        // The clock-in history must have arrived before isBlockIn is checked; otherwise the check
        // could run on empty data.
        waitFor(() -> !again.getClockArray().isEmpty());
        assertTrue(again.isBlockIn());
    }

    /** The profile on the "my" tab: the balance, a new nickname, a new avatar picked and uploaded. */
    @Test
    public void profile() {
        MyFragment my = myTab();
        View view = my.requireView();
        // With no nickname set, the name field shows the login phone number, and the balance
        // starts at "¥ 0.0".
        assertEquals("¥ 0.0", ((TextView) view.findViewById(R.id.Frag_My_Money)).getText().toString());
        assertEquals("13800000001", ((TextView) view.findViewById(R.id.Frag_My_UserName)).getText().toString());

        tap(view.findViewById(R.id.Frag_My_UserName));
        RxDialogEditSureCancel dialog = (RxDialogEditSureCancel) ShadowDialog.getLatestDialog();
        // An empty nickname is refused with a toast, and the dialog stays open. The confirm button
        // is found by its caption through tapText.
        dialog.getEditText().setText("");
        tapText(dialog.getWindow().getDecorView(), "确定");
        waitForToast("昵称不能为空");
        assertTrue(dialog.isShowing());
        dialog.getEditText().setText("小明");
        tapText(dialog.getWindow().getDecorView(), "确定");
        waitFor(() -> !dialog.isShowing());
        assertEquals("小明", ((TextView) view.findViewById(R.id.Frag_My_UserName)).getText().toString());
        assertEquals("小明", YxsSpUtils.INSTANCE.getString("user_nickname", ""));

        // The avatar: the picker returns a photo from the gallery, which goes up to the server.
        tap(view.findViewById(R.id.Frag_My_UserPhoto));
        // Storage access is granted already, so the picker opens at once.
        pick(main, photo(Color.BLUE));
        // The upload finishes asynchronously. It is done once the stored "user_photo" begins with
        // the server's avatar path for this user.
        waitFor(() -> YxsSpUtils.INSTANCE.getString("user_photo", "").startsWith(server.baseUrl() + "avatar/1001/"));
    }

    /** The message centre lists the system notices; the help centre opens an answer; feedback is sent (not empty). */
    @Test
    public void messagesHelpAndFeedback() {
        MyFragment my = myTab();
        tap(my.requireView().findViewById(R.id.Frag_My_Message));
        MessageActivity messages = next(MessageActivity.class);
        // The first fragment of the message centre holds the system notices, and the seed provides
        // two of them.
        SystemNoticeFragment notices = (SystemNoticeFragment) messages.getMFragments().get(0);
        waitFor(() -> notices.getMAdapter().getItemCount() == 2);
        messages.finish();

        tool(7);
        HelperCenterActivity help = next(HelperCenterActivity.class);
        waitFor(() -> help.getMAdapter().getItemCount() == 2);
        // The help list reuses the address screen's RecyclerView id. Tapping the second of its two
        // entries opens a web page whose URL arrives in the "bean_name" bundle under "url".
        tap(list(help, R.id.Act_MyAddress_RecyclerView).findViewHolderForAdapterPosition(1).itemView);
        HtmlActivity page = next(HtmlActivity.class);
        assertEquals(server.baseUrl() + "help/2.html", page.getIntent().getBundleExtra("bean_name").getString("url"));
        page.finish();
        help.finish();

        tool(8);
        AskQuestionActivity ask = next(AskQuestionActivity.class);
        click(ask, R.id.Act_MyAddress_Post);
        // Posting empty feedback is refused at once with a toast.
        assertEquals("请输入反馈内容！", toast());
        ((RadioGroup) ask.findViewById(R.id.Act_AskQuestion_Group)).check(R.id.Act_AskQuestion_Service);
        type(ask, R.id.Act_AskQuestion_Edit, "希望增加夜间模式");
        // The counter counts characters: "希望增加夜间模式" has 8, shown against the limit of 200.
        assertEquals("已输入8/200", text(ask, R.id.Act_AskQuestion_Length));
        click(ask, R.id.Act_MyAddress_Post);
        waitForToast("提交成功，感谢您的反馈");
        // A successful post closes the feedback screen by itself.
        assertTrue(ask.isFinishing());
    }

    /** Real-name certification from the tool grid: the form's rules, both sides of the ID card, submitted once. */
    @Test
    public void realNameCertification() {
        tool(9);
        RealNameAuthActivity auth = next(RealNameAuthActivity.class);
        // Runs pending startup work so the submit checks see a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        click(auth, R.id.Act_RealName_Submit);
        assertEquals(app().getString(R.string.Input_Null), toast());
        type(auth, R.id.Act_RealName_Name, "张三");
        // A 17-character number is rejected as a bad format; the next try adds an 18th character,
        // a lowercase x, which passes.
        type(auth, R.id.Act_RealName_IdCard, "11010519491231002");
        click(auth, R.id.Act_RealName_Submit);
        assertEquals("身份证号格式不正确", toast());
        type(auth, R.id.Act_RealName_IdCard, "11010519491231002x");
        click(auth, R.id.Act_RealName_Submit);
        assertEquals("请上传身份证正反面照片", toast());

        // Each side records its current drawable, opens the picker and returns a photo. The side
        // counts as uploaded only when the drawable object changes. Different colours give two
        // different files.
        for (int side : new int[]{R.id.Act_RealName_Front, R.id.Act_RealName_Back}) {
            ImageView image = auth.findViewById(side);
            Object before = image.getDrawable();
            click(auth, side);
            pick(auth, photo(side == R.id.Act_RealName_Front ? Color.GREEN : Color.RED));
            waitFor(() -> image.getDrawable() != before); // shown once uploaded
        }
        click(auth, R.id.Act_RealName_Submit);
        waitForToast("提交成功，等待审核");
        // After submitting, the button reads "已提交认证" and the "is_certification" preference becomes
        // "1".
        assertEquals("已提交认证", text(auth, R.id.Act_RealName_Submit));
        assertEquals("1", YxsSpUtils.INSTANCE.getString("is_certification", ""));
        auth.finish();

        // Opened again, it shows what was submitted and takes nothing more.
        tool(9);
        RealNameAuthActivity again = next(RealNameAuthActivity.class);
        // On reopening, the stored number comes back with an uppercase X and the submit button is
        // disabled.
        waitFor(() -> "11010519491231002X".equals(text(again, R.id.Act_RealName_IdCard)));
        assertFalse(again.findViewById(R.id.Act_RealName_Submit).isEnabled());
    }

    /** The collected courses and teachers; a course un-collected stays gone. */
    @Test
    public void collections() {
        tool(6);
        MyCollectionActivity screen = next(MyCollectionActivity.class);
        // The collection screen's first fragment holds courses and its third holds teachers; the
        // seed gives two courses and one teacher.
        View courses = screen.getMFragment().get(0).requireView();
        View teachers = screen.getMFragment().get(2).requireView();
        waitFor(() -> ((RecyclerView) courses.findViewById(R.id.RecyclerView)).getAdapter().getItemCount() == 2);
        waitFor(() -> ((RecyclerView) teachers.findViewById(R.id.RecyclerView)).getAdapter().getItemCount() == 1);
        RecyclerView rv = courses.findViewById(R.id.RecyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("建设工程经济精讲", ((TextView) first.findViewById(R.id.Item_My_CourseCollect_Title)).getText().toString());
        // The price is shown with a "¥ " prefix and two decimals.
        assertEquals("¥ 299.00", ((TextView) first.findViewById(R.id.Item_My_CourseCollect_State)).getText().toString());
        tap(first.findViewById(R.id.Item_My_CourseCollect_Delete));
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        screen.finish();

        // Reopening the screen shows that the removal lasted beyond the old adapter: only the
        // second course remains.
        tool(6);
        MyCollectionActivity again = next(MyCollectionActivity.class);
        RecyclerView rv2 = again.getMFragment().get(0).requireView().findViewById(R.id.RecyclerView);
        waitFor(() -> rv2.getAdapter().getItemCount() == 1);
        rv2.measure(0, 0);
        rv2.layout(0, 0, 1080, 1920);
        assertEquals("项目管理基础班", ((TextView) rv2.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.Item_My_CourseCollect_Title)).getText().toString());
    }

    /** A teacher collected on his page joins My → collections → teachers; un-collected there, he is gone. */
    @Test
    public void collectedTeachers() {
        // Called only to log in and set main for the home-screen helper.
        myTab();
        SubjectFamousTeacherDetailsActivity wang = HomeTest.teacher(main, 0);
        tap(wang.findViewById(R.id.Act_FamousTeacherDetails_Collect));
        // The teacher's collect flag becomes "1" once the collect call completes.
        waitFor(() -> "1".equals(wang.isCollect()));
        wang.finish();

        // The seed's 李晓梅 and now 王建国.
        tool(6);
        MyCollectionActivity collection = next(MyCollectionActivity.class);
        RecyclerView mine = collection.getMFragment().get(2).requireView().findViewById(R.id.RecyclerView);
        // The seeded teacher comes first and the newly collected one second.
        waitFor(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals("王建国", text(item(mine, 1), R.id.Item_FamousTeacher_Name));
        tap(item(mine, 1));
        SubjectFamousTeacherDetailsActivity again = next(SubjectFamousTeacherDetailsActivity.class);
        tap(again.findViewById(R.id.Act_FamousTeacherDetails_Collect));
        // Un-collecting from the details page sets the flag to "0"; the collection list shrinks
        // after going back to it.
        waitFor(() -> "0".equals(again.isCollect()));
        back(again, collection);
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        collection.finish();

        tool(6);
        MyCollectionActivity reopened = next(MyCollectionActivity.class);
        RecyclerView left = reopened.getMFragment().get(2).requireView().findViewById(R.id.RecyclerView);
        waitFor(() -> left.getAdapter().getItemCount() == 1);
        assertEquals("李晓梅", text(item(left, 0), R.id.Item_FamousTeacher_Name));
    }

    /**
     * Scanning from the "my" tab logs in to the web school on a PC and checks in to a face class
     * (SignInActivity); an unknown code is refused; the face class then shows as signed, with its QR dialog.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded for real, so the scanner reads the QR codes in them
    public void scanQrCodesAndFaceClasses() {
        MyFragment my = myTab();
        // The question bank's rank ticker is still empty; Robolectric's ViewAnimator shadow divides by the
        // child count when it flips, which a device does not, so it is held still.
        ((ViewFlipper) main.findViewById(R.id.Frag_Question_VF)).stopFlipping();
        scan(my, "pc-login-7f3a");
        // The scanned text is handled asynchronously before the login screen starts. peek does not
        // consume the intent, so next() can still take it.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        LoginComputerActivity pc = next(LoginComputerActivity.class);
        click(pc, R.id.Activity_LoginComputer_Ok);
        waitForToast("登录成功");
        assertTrue(pc.isFinishing());

        // A second code is refused with the "二维码已失效" toast, and no screen opens.
        scan(my, "pc-login-0000");
        waitForToast("二维码已失效");

        // Before checking in, the latest face class waits for its QR code to be scanned.
        tool(3);
        MyFaceTeachActivity classes = next(MyFaceTeachActivity.class);
        // The fragment is found by its type among the screen's fragments, not by position.
        RecyclerView latest = classes.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewFaceTeachFragment).findFirst().get().requireView().findViewById(R.id.RecyclerView);
        waitFor(() -> latest.getAdapter().getItemCount() == 1);
        latest.measure(0, 0);
        latest.layout(0, 0, 1080, 1920);
        tap(latest.findViewHolderForAdapterPosition(0).itemView);
        FaceTeachQrCodeDialog qr = (FaceTeachQrCodeDialog) ShadowDialog.getLatestDialog();
        assertEquals("一建经济冲刺面授班", ((TextView) qr.findViewById(R.id.Dialog_FaceQrCode_Title)).getText().toString());
        // Before check-in, the dialog asks the user to show the code to the teacher.
        assertEquals("请出示二维码给老师扫码签到", ((TextView) qr.findViewById(R.id.Dialog_FaceQrCode_State)).getText().toString());

        // The class's check-in code, scanned: the session open now can be signed.
        scan(my, "face-sign-501");
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        SignInActivity sign = next(SignInActivity.class);
        assertEquals("一建经济冲刺面授班", text(sign, R.id.Activity_SignIn_Class_Title));
        // The first session's location is updated, and confirmed by toast, before its sign button
        // is tapped.
        tap(list(sign, R.id.Activity_SignIn_Recy).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Item_TimeLine_UpdateAddress));
        waitForToast("定位成功");
        // Rows are fetched again after each step because the adapter rebinds them when the data
        // changes.
        View slot = list(sign, R.id.Activity_SignIn_Recy).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("上课签到", ((TextView) slot.findViewById(R.id.Item_TimeLine_signin)).getText().toString());
        tap(slot.findViewById(R.id.Item_TimeLine_Rel_Sign));
        waitForToast("签到成功");
        View signed = list(sign, R.id.Activity_SignIn_Recy).findViewHolderForAdapterPosition(0).itemView;
        assertFalse(signed.findViewById(R.id.Item_TimeLine_Rel_Sign).isShown());
        assertTrue(signed.findViewById(R.id.Item_TimeLine_SignInTime).isShown());
        // After signing, the sign button is hidden and the time is shown as hours, minutes and
        // seconds, each with two digits.
        assertTrue(text(signed, R.id.Item_TimeLine_SignInTime).matches("签到时间：\\d{2}:\\d{2}:\\d{2}"));
        sign.finish();

        // The open QR dialog learns of it by polling once a second.
        waitFor(() -> tick() && "已签到".equals(((TextView) qr.findViewById(R.id.Dialog_FaceQrCode_State)).getText().toString()));
    }

    /** The user points the scanner (here: at a picture of) the QR code holding text. */
    private static void scan(MyFragment my, String text) {
        // The scan tile starts the scanner for a result.
        tap(my.requireView().findViewById(R.id.Frag_My_Clean));
        shadowOf(Looper.getMainLooper()).idle();
        // Both the for-result record and the app-level queue are drained and checked to match, so
        // this intent cannot later be taken by next() or seen by peekNextStartedActivity.
        ShadowActivity.IntentForResult toScanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityScanerCode.class.getName(), toScanner.intent.getComponent().getClassName());
        assertEquals(toScanner.intent, shadowOf(app()).getNextStartedActivity());
        ActivityScanerCode scanner = Robolectric.buildActivity(ActivityScanerCode.class, toScanner.intent).setup().get();
        // The scanner's photo button asks for a picture with ACTION_GET_CONTENT, and that request
        // is answered below with a generated image.
        click(scanner, R.id.Act_Scaner_Photo);
        Intent gallery = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Writes a PNG of a QR code holding text; the file name includes the text so each code
        // gets its own file.
        File picture = new File(app().getFilesDir(), "qr-" + text + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            RxQRCode.creatQRCode(text).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            // A checked IOException cannot leave this helper, so it becomes an AssertionError with
            // its cause kept.
            throw new AssertionError(e);
        }
        shadowOf(scanner).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Decoding the picture and returning the text finishes the scanner. Its result code and
        // data are then passed to main as the answer to the original request.
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(toScanner.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Lets main handle the result before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo in the phone's gallery. */
    private static File photo(int color) {
        // A 600x600 PNG in one solid colour. The colour is part of the file name, so different
        // colours give separate files and the same colour overwrites.
        File photo = new File(app().getFilesDir(), "gallery" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return photo;
    }

    /** The user picks photo in the image selector that from opened; its answer goes back to from. */
    private static void pick(Activity from, File photo) {
        // Runs the pending click so its start request is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult toPicker = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(ImgSelActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        // The image selector starts its own chooser as soon as it is set up; that request is
        // answered with the photo's file URI.
        ImgSelActivity picker = Robolectric.buildActivity(ImgSelActivity.class, toPicker.intent).setup().get();
        Intent chooser = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The selector finishes only after handling the chosen photo, so this waits for it before
        // copying its result back to the calling activity.
        waitFor(picker::isFinishing);
        shadowOf(from).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first and taps every TextView whose text matches exactly, without stopping at
     * the first, so a caption should appear only once in the tree.
     */
    private static void tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            tap(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tapText(((ViewGroup) root).getChildAt(i), text);
        }
    }
}
