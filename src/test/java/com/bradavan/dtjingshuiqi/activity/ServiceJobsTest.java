/*
 * Robolectric tests that drive the app's service screens from start to end against the backend
 * that Backends.start sets up. The tests cover applying for installation, removal and after-sales,
 * following a service record to its timeline and rating, sending feedback about a bound device,
 * and adding, editing and deleting an address. Each test also steers that backend through
 * Backends.cloud (failNext, completeServiceOrders, bindDevice) and reads from it (feedbacks).
 * Screens are opened with Ui.launch, often with the intent the previous screen started, and
 * results are checked through toasts, view text and adapter counts. Anything that loads
 * asynchronously is awaited with Ui.waitFor or Ui.idle.
 */
package com.bradavan.dtjingshuiqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.dtjingshuiqi.Backends;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.Ui;
import com.bradavan.dtjingshuiqi.view.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * Service requests, ratings, feedback and addresses against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * Runs before every test, so each test starts with the backend started again and the
     * permissions granted.
     */
    @Before
    public void setUp() throws Exception {
        Backends.start();
        // The camera and storage permissions are granted up front. addPhoto and photosThatFail go
        // straight from the photo dialog to the gallery result and have no step for answering a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView, and
     * NullPointerException if the screen has no view with this id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a photo from the gallery for the screen's photo list. */
    private static void addPhoto(Activity activity) throws Exception {
        // Uses the toast for a successful upload.
        addPhoto(activity, activity.getString(R.string.upload_success_text));
    }

    /** Picks a photo from the gallery for the screen's photo list; the app answers with this toast. */
    private static void addPhoto(Activity activity, String toast) throws Exception {
        // Item 0 of the photo list is the add cell; photosThatFail shows that the list holds only
        // that cell after failed picks.
        Ui.clickItem(activity.findViewById(R.id.photo_recycler), 0);
        Ui.clickInDialog(R.id.tv_photo);
        // Writes a real 640x480 PNG into the cache, so the Uri handed back points at a file the
        // app can open.
        File photo = new File(activity.getCacheDir(), "leak.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Takes the gallery intent the app started for a result. It throws NullPointerException if
        // the dialog click started nothing.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers that intent with RESULT_OK and the file Uri, as the gallery would.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(Ui.toast(toast));
    }

    /** A photo the gallery gives no path for, then one whose upload fails: neither stays in the photo list. */
    private static void photosThatFail(Activity activity, boolean lost) throws Exception {
        RecyclerView photos = activity.findViewById(R.id.photo_recycler);
        Ui.clickItem(photos, 0);
        Ui.clickInDialog(R.id.tv_photo);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An empty result intent has no data Uri, which is the case where the app cannot get a
        // picture path.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        assertTrue(Ui.toast("获取图片失败"));
        // With lost set to true the next upload fails as a network loss and the app shows
        // network_error_text; with false it fails with the server-busy text passed on the next
        // line.
        Backends.cloud.failNext("upload/upload_image", lost);
        addPhoto(activity, lost ? activity.getString(R.string.network_error_text) : "服务器繁忙");
        // A count of 1 means neither failed photo was added next to the add cell.
        assertEquals("only the add button", 1, photos.getAdapter().getItemCount());
    }

    @Test
    public void applyForInstallationRemovalAndAfterSales() throws Exception {
        Ui.logIn("13400000001");
        ServiceManagerActivity hub = Ui.launch(ServiceManagerActivity.class);
        Ui.click(hub, R.id.ll_apply_installation);
        ApplyInstallActivity install = Ui.launch(ApplyInstallActivity.class, Ui.started(hub));
        // Committing before a device is chosen must be rejected with the select-device toast.
        Ui.click(install, R.id.tv_commit);
        assertTrue(Ui.toast(install.getString(R.string.select_device_info_text)));
        Ui.click(install, R.id.tv_device_info);
        // Gives the picker dialog time to show before Ui.pick turns its wheels.
        Ui.idle(500);
        // Picks the first, first and second entries of the three wheels, which gives the joined
        // label checked next.
        Ui.pick(0, 0, 1);
        assertEquals("Bradavan、RO、R7", text(install, R.id.tv_device_info));
        Ui.type(install, R.id.et_username, "张三");
        Ui.type(install, R.id.et_phone, "13400000001");
        Ui.click(install, R.id.tv_addr);
        Ui.idle(500);
        Ui.pick(0, 0, 0);
        Ui.type(install, R.id.et_detail_addr, "科技园3号");
        Ui.click(install, R.id.tv_commit);
        assertTrue(Ui.toast("安装申请已提交"));

        ApplyDismantleActivity dismantle = Ui.launch(ApplyDismantleActivity.class);
        Ui.click(dismantle, R.id.tv_device_info);
        Ui.idle(500);
        Ui.pick(0, 0, 0);
        // The device is set but no problem is chosen yet, so the commit must ask for a problem.
        Ui.click(dismantle, R.id.tv_commit);
        assertTrue(Ui.toast(dismantle.getString(R.string.select_problem_text)));
        Ui.click(dismantle, R.id.tv_problem);
        Ui.idle(500);
        // Picks the second problem in the dialog's list.
        Ui.clickItem(Ui.dialogList(R.id.device_recycler), 1);
        Ui.click(dismantle, R.id.tv_commit);
        assertTrue(Ui.toast("拆机申请已提交"));

        ApplyAftermarketActivity afterSale = Ui.launch(ApplyAftermarketActivity.class);
        Ui.click(afterSale, R.id.tv_device_info);
        Ui.idle(500);
        Ui.pick(0, 0, 0);
        Ui.click(afterSale, R.id.tv_problem);
        Ui.idle(500);
        Ui.clickItem(Ui.dialogList(R.id.device_recycler), 0);
        Ui.type(afterSale, R.id.et_feedback, "漏水了");
        // The counter reads 3, the same as the three characters just typed.
        assertEquals("3", text(afterSale, R.id.tv_count));
        // Covers the network-loss branch of photosThatFail; the feedback test covers the
        // server-busy branch.
        photosThatFail(afterSale, true);
        addPhoto(afterSale);
        Ui.click(afterSale, R.id.tv_commit);
        assertTrue(Ui.toast("售后申请已提交"));
    }

    @Test
    public void serviceRecordsTimelineAndRating() {
        Ui.logIn("13400000002");
        ApplyDismantleActivity dismantle = Ui.launch(ApplyDismantleActivity.class);
        Ui.click(dismantle, R.id.tv_device_info);
        Ui.idle(500);
        Ui.pick(0, 0, 0);
        Ui.click(dismantle, R.id.tv_problem);
        Ui.idle(500);
        Ui.clickItem(Ui.dialogList(R.id.device_recycler), 0);
        Ui.click(dismantle, R.id.tv_commit);
        assertTrue(Ui.toast("拆机申请已提交"));
        // Moves the backend's service orders forward, so the record below has a full timeline and
        // can be confirmed.
        Backends.cloud.completeServiceOrders();

        ServiceRecordActivity records = Ui.launch(ServiceRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.record_recycler);
        // The records list fills asynchronously, so the test waits for an adapter with at least
        // one row before clicking it.
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1));
        Ui.clickItem(list, 0);
        ServiceDetailActivity detail = Ui.launch(ServiceDetailActivity.class, Ui.started(records));
        RecyclerView timeline = detail.findViewById(R.id.service_recycler);
        // The timeline is expected to hold exactly 6 entries once the order is completed, and the
        // confirm button must be visible.
        assertTrue(Ui.waitFor(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == 6));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_confirm).getVisibility());
        Ui.click(detail, R.id.tv_confirm);

        // The rating is given by clicking the fourth child view of the rating bar, then the
        // written comment is sent.
        CommentActivity comment = Ui.launch(CommentActivity.class, Ui.started(detail));
        ((ViewGroup) comment.findViewById(R.id.rating_bar)).getChildAt(3).performClick();
        Ui.type(comment, R.id.et_feedback, "师傅很专业");
        Ui.click(comment, R.id.tv_commit);
        assertTrue(Ui.toast(comment.getString(R.string.comment_succ_text)));
    }

    @Test
    public void sendFeedbackAboutADevice() throws Exception {
        Ui.logIn("13400000003");
        // Binds exactly one device to this user, so the device list is expected to show one row.
        Backends.cloud.bindDevice("13400000003", "ACCF23400003", "1");
        FeedbackDeviceActivity devices = Ui.launch(FeedbackDeviceActivity.class);
        RecyclerView list = devices.findViewById(R.id.device_recycler);
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        Ui.clickItem(list, 0);
        FeedbackActivity feedback = Ui.launch(FeedbackActivity.class, Ui.started(devices));
        Ui.type(feedback, R.id.et_feedback, "出水有异味");
        Ui.click(feedback, R.id.tv_commit);
        // Text alone is not enough; committing without a feedback type must be rejected.
        assertTrue(Ui.toast(feedback.getString(R.string.select_feedback_type_text)));
        Ui.clickItem(feedback.findViewById(R.id.question_recycler), 0);
        photosThatFail(feedback, false);
        addPhoto(feedback);
        // Counts the feedbacks stored before the commit, so the new entry is the one at index
        // before once the count has grown by one.
        int before = Backends.cloud.feedbacks().size();
        Ui.click(feedback, R.id.tv_commit);
        assertTrue(Ui.waitFor(() -> Backends.cloud.feedbacks().size() == before + 1));
        // The first question type (row 0) is expected to go out as query_type "1", and the image
        // field as the name the upload returned.
        @SuppressWarnings("unchecked")
        Map<String, String> sent = (Map<String, String>) Backends.cloud.feedbacks().get(before).get("request");
        assertEquals("1", sent.get("query_type"));
        assertTrue(sent.get("image").startsWith("upload_"));
    }

    @Test
    public void listAddEditAndDeleteAddresses() {
        Ui.logIn("13400000004");
        MyAddrActivity addresses = Ui.launch(MyAddrActivity.class);
        Ui.click(addresses, R.id.ll_add_addr);
        AddrManageActivity add = Ui.launch(AddrManageActivity.class, Ui.started(addresses));
        Ui.type(add, R.id.et_username, "李四");
        Ui.type(add, R.id.et_phonenum, "13400000004");
        Ui.click(add, R.id.tv_district);
        Ui.idle(500);
        Ui.pick(0, 0, 0);
        Ui.type(add, R.id.et_user_addr, "科技园4号");
        Ui.type(add, R.id.et_postcode, "05180");
        Ui.click(add, R.id.tv_save);
        // A five-digit postcode ("05180") is refused; the six-digit one on the next line is
        // accepted.
        assertTrue(Ui.toast(add.getString(R.string.input_coorect_code_text)));
        Ui.type(add, R.id.et_postcode, "518057");
        Ui.click(add, R.id.tv_save);
        // A successful save closes the screen, so isFinishing turning true is the sign that the
        // save went through.
        assertTrue(Ui.waitFor(add::isFinishing));

        MyAddrActivity list = Ui.launch(MyAddrActivity.class);
        RecyclerView rows = list.findViewById(R.id.addr_recycler);
        assertTrue(Ui.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        assertEquals("李四", ((TextView) Ui.row(rows, 0).findViewById(R.id.tv_username)).getText().toString());
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_layout);
        // Makes only the next address-list request fail as a network loss, so the pull-to-refresh
        // that follows gets no answer.
        Backends.cloud.failNext("user_address/get_list", true);
        Ui.pullToRefresh(swipe);
        assertTrue(Ui.toast(list.getString(R.string.network_error_text)));
        // Even without an answer, the refresh spinner must stop.
        assertFalse("a refresh that got no answer stops", swipe.isRefreshing());
        Ui.row(rows, 0).findViewById(R.id.ll_edit).performClick();
        AddrManageActivity edit = Ui.launch(AddrManageActivity.class, Ui.started(list));
        // The edit screen fills its fields asynchronously; the test waits for the stored name
        // before overwriting it.
        assertTrue(Ui.waitFor(() -> "李四".equals(text(edit, R.id.et_username))));
        Ui.type(edit, R.id.et_username, "李四娘");
        Ui.click(edit, R.id.tv_save);
        assertTrue(Ui.waitFor(edit::isFinishing));

        MyAddrActivity again = Ui.launch(MyAddrActivity.class);
        RecyclerView rows2 = again.findViewById(R.id.addr_recycler);
        assertTrue(Ui.waitFor(() -> rows2.getAdapter() != null && rows2.getAdapter().getItemCount() == 1));
        assertEquals("李四娘", ((TextView) Ui.row(rows2, 0).findViewById(R.id.tv_username)).getText().toString());
        // Deleting asks for confirmation first; the short idle lets the dialog appear before its
        // confirm button is clicked.
        Ui.row(rows2, 0).findViewById(R.id.ll_del).performClick();
        Ui.idle(100);
        Ui.clickInDialog(R.id.tv_confirm);
        assertTrue(Ui.toast(again.getString(R.string.delete_device_done)));
    }
}
