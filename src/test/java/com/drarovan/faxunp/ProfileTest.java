/*
 * Runs the profile screens of a public user and of a lawyer against the local LawPortalServer that
 * Portal starts before each test. Each test checks both what the screens show and what lands in
 * the server's tables. A test seeds the session as a login would, opens a person centre, follows
 * the intent its button started and builds the next screen from it. Network work runs off the test
 * thread, so Portal.await and awaitToast poll until a field or toast shows the outcome. The editor
 * helper waits for the lawyer's data, and editField runs the one-field editor that several rows
 * open.
 */
package com.drarovan.faxunp;

import static com.drarovan.faxunp.LoginTest.awaitToast;
import static com.drarovan.faxunp.LoginTest.click;
import static com.drarovan.faxunp.LoginTest.type;
import static com.drarovan.faxunp.RegisterTest.confirm;
import static com.drarovan.faxunp.RegisterTest.popupButton;
import static com.drarovan.faxunp.Screens.firstStart;
import static com.drarovan.faxunp.Screens.next;
import static com.drarovan.faxunp.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.example.faxunp.Portal;
import com.example.faxunp.R;
import com.example.faxunp.tools.MySharedPreference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import lawportal.LawPortalServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Kept so tests can change rows before a screen loads and read them back after a submit.
     */
    private LawPortalServer server;
    private MySharedPreference session;

    @Before
    public void setUp() throws Exception {
        server = Portal.start();
        session = new MySharedPreference(RuntimeEnvironment.getApplication());
        firstStart();
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    /** The lawyer li ming's profile editor, opened from his centre, once the server's data is in. */
    private ActivityController<EditLawyerActivity> editor() throws Exception {
        // A lawyer session, member id 2 with category 2, stored as a login would store it.
        session.saveMemberId("2");
        session.saveCategory("2");
        LawyerPersonActivity centre = Robolectric.buildActivity(LawyerPersonActivity.class).setup().get();
        click(centre, R.id.lawyereditbtn);
        ActivityController<EditLawyerActivity> edit = Robolectric.buildActivity(EditLawyerActivity.class, next(centre)).setup();
        final EditLawyerActivity screen = edit.get();
        // The zhiyeziliTxt field stays empty until the server's answer is shown, so waiting on it
        // keeps later assertions off a half-loaded form.
        Portal.await(() -> !text(screen, R.id.zhiyeziliTxt).equals(""));
        return edit;
    }

    /** Opens the one-field editor from the row, submits the value and confirms the success dialog. */
    private static void editField(Activity from, int row, String value, String done) throws Exception {
        click(from, row);
        // Built from the row's started intent so it receives the edittype extra, which decides the
        // field it edits and the checks it applies.
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, next(from)).setup().get();
        type(edit, R.id.editTxt, value);
        click(edit, R.id.searchbtn);
        // The given message is the one the success dialog must show before its button is pressed.
        confirm(done);
    }

    private JSONObject lawyer() throws Exception {
        // Reads the first lawyer row live on every call, so callers see the changes a submit has
        // made.
        return server.table("lawyers").getJSONObject(0);
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A real PNG encoding, so the app's bitmap decoding succeeds where the plain text bytes in
        // the avatar test fail.
        Bitmap.createBitmap(276, 318, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies byte by byte until read returns -1 at the end of the stream.
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void publicUserSeesTheProfileAndChangesTheEmail() throws Exception {
        // Seeds a public user's session with the account details the profile screen is expected to
        // show.
        session.saveMemberId("1");
        session.saveCategory("1");
        session.saveAccount("zhangsan");
        session.savePhone("13800000001");
        session.saveEmail("zhangsan@mail.example");
        PublicPersonActivity centre = Robolectric.buildActivity(PublicPersonActivity.class).setup().get();
        click(centre, R.id.pereditbtn);
        ActivityController<LookPersonInfoActivity> look = Robolectric.buildActivity(LookPersonInfoActivity.class, next(centre)).setup();
        assertEquals("zhangsan", text(look.get(), R.id.nichengTxt));
        assertEquals("13800000001", text(look.get(), R.id.lianxifangshiTxt));
        click(look.get(), R.id.nicheng);
        // The nickname row only starts the one-field editor with edittype "name"; the test checks
        // that intent and goes no further.
        assertEquals("name", next(look.get()).getStringExtra("edittype"));

        editField(look.get(), R.id.dianziyouxiang, "zs@mail.cn", "资料修改成功");
        // The new address is stored on the first member row on the server.
        assertEquals("zs@mail.cn", server.table("members").getJSONObject(0).getString("email"));
        // Resuming reloads the screen, which then shows the new address.
        look.pause().resume();
        assertEquals("zs@mail.cn", text(look.get(), R.id.dianziyouxiangTxt));
    }

    @Test
    public void lawyerEditsTheWholeProfileAndSeesItOnReopening() throws Exception {
        ActivityController<EditLawyerActivity> controller = editor();
        EditLawyerActivity edit = controller.get();
        // Every field shown comes from the server's lawyer row that editor() waited for.
        assertEquals("13101200000001", text(edit, R.id.zhiyehaoTxt));
        assertEquals("上海市-黄浦区", text(edit, R.id.diquTxt));
        assertEquals("婚姻家庭,合同", text(edit, R.id.shanchanglingyuTxt));
        assertEquals("中等", text(edit, R.id.shoufeibiaozhunTxt));
        assertEquals("13800000002", text(edit, R.id.lianxifangshiTxt));
        click(edit, R.id.lianxifangshi);
        // The contact row leads to BangPhoneActivity, not to the one-field editor.
        assertEquals(BangPhoneActivity.class.getName(), next(edit).getComponent().getClassName());

        // the area and specialty pickers hand their choice back through the preferences
        click(edit, R.id.diqu);
        // The pickers are not run: the test saves what they would leave in the preferences, then
        // resumes the editor so it reads them back.
        assertEquals("lawyeredit", next(edit).getStringExtra("activityname"));
        session.saveCityname("上海市");
        session.saveAreaname("浦东新区");
        click(edit, R.id.shanchanglingyu);
        assertEquals("editlaywer", next(edit).getStringExtra("activityname"));
        session.saveSpecialtyList("刑事辩护");
        controller.pause().resume();
        click(edit, R.id.yuyanjinneng);
        // Each popup is filled and closed with its finish button before the next one is opened.
        popupButton(R.id.languagebtn3).performClick();
        popupButton(R.id.lfinishbtn).performClick();
        click(edit, R.id.shanchangfangyan);
        popupButton(R.id.fangyanbtn1).performClick();
        popupButton(R.id.ffinishbtn).performClick();
        click(edit, R.id.searchbtn);
        confirm("律师资料修改成功");

        // The chosen district and specialty are stored as server ids, while languages and dialects
        // are stored as comma-joined names; the photo keeps its old name because nothing was
        // uploaded.
        assertEquals("20103", lawyer().getString("cityId"));
        assertEquals("301", lawyer().getString("domain"));
        assertEquals("英语,日语", lawyer().getString("language"));
        assertEquals("上海话,广东话", lawyer().getString("dialect"));
        assertEquals("1", lawyer().getString("practiceTime"));
        assertEquals("lawyer1.png", lawyer().getString("photo"));
        // A fresh editor shows the saved values, which proves the round trip through the server.
        EditLawyerActivity again = editor().get();
        assertEquals("上海市-浦东新区", text(again, R.id.diquTxt));
        assertEquals("刑事辩护", text(again, R.id.shanchanglingyuTxt));
        assertEquals("英语,日语", text(again, R.id.yuyanjinnengTxt));
    }

    @Test
    public void lawyerChangesThePracticeNumberAndTheResume() throws Exception {
        // the resume's escaped tags and spaces go, the text between them stays
        lawyer().put("intro", "&lt;p&gt;擅长合同纠纷&lt;/p&gt;&lt;p&gt;&amp;nbsp;执业十年&lt;/p&gt;");
        // The intro is changed on the server before the editor loads, so the first display already
        // has to clean it.
        ActivityController<EditLawyerActivity> controller = editor();
        assertEquals("擅长合同纠纷执业十年", text(controller.get(), R.id.lvshijianjieTxt));
        click(controller.get(), R.id.lvshijianjie);
        // The one-field editor opened from the resume row starts with the same cleaned text.
        assertEquals("擅长合同纠纷执业十年",
                text(Robolectric.buildActivity(EditInfoActivity.class, next(controller.get())).setup().get(), R.id.editTxt));
        editField(controller.get(), R.id.zhiyehao, "13101200000099", "律师资料修改成功");
        controller.pause().resume();
        // After the submit, resuming shows the new number without reopening the editor.
        assertEquals("13101200000099", text(controller.get(), R.id.zhiyehaoTxt));

        // The spaces and the ampersand must reach the server unchanged and read back the same in a
        // new editor.
        editField(controller.get(), R.id.lvshijianjie, "擅长 合同纠纷 & 仲裁", "律师资料修改成功");
        assertEquals("13101200000099", lawyer().getString("practiceNumber"));
        assertEquals("擅长 合同纠纷 & 仲裁", lawyer().getString("intro"));
        assertEquals("擅长 合同纠纷 & 仲裁", text(editor().get(), R.id.lvshijianjieTxt));
    }

    @Test
    public void lawyerUploadsAnAvatarFromTheGalleryOrTheCamera() throws Exception {
        EditLawyerActivity edit = editor().get();
        click(edit, R.id.touxiang);
        popupButton(R.id.lphotobtn).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The gallery button asks for any content with ACTION_GET_CONTENT, and the test answers
        // that request through the shadow.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // a file that is no image is refused, as a device's decoder does, and nothing is sent
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Uri text = Uri.parse("content://media/external/file/7");
        // The shadow resolver hands these bytes to the app when it opens this Uri.
        shadowOf(edit.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("no image".getBytes()));
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(text));
        // The decode failure is reported with this toast.
        assertEquals("Head is not set successful,Decode bitmap failure", ShadowToast.getTextOfLatestToast());
        Uri picture = Uri.parse("content://media/external/images/media/42");
        shadowOf(edit.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png()));
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        // The upload runs in the background; the toast marks its end, after which the avatar label
        // reports the upload.
        awaitToast("上传图片成功");
        assertEquals("头像（已上传）", text(edit, R.id.touxiangTxt));
        click(edit, R.id.searchbtn);
        confirm("律师资料修改成功");
        // The lawyer row takes the server's name for the upload only once the whole form is
        // submitted.
        assertEquals("upload1.png", lawyer().getString("photo"));
        // The server serves the same bytes as the app's local file, picf.
        assertArrayEquals(Files.readAllBytes(edit.picf.toPath()), fetch(server.url() + "/images/upload1.png"));

        // The camera path needs mounted external storage and a media provider under
        // MediaStore.AUTHORITY, which MediaScanner supplies.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        EditLawyerActivity again = editor().get();
        click(again, R.id.touxiang);
        popupButton(R.id.lcamerabtn).performClick();
        Intent camera = shadowOf(again).getNextStartedActivityForResult().intent;
        // The camera writes to the file named in EXTRA_OUTPUT, so the test writes the PNG there
        // itself.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream shot = new FileOutputStream(new File(output.getPath()));
        shot.write(png());
        shot.close();
        // The result intent is empty because the picture is read from the output file.
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, new Intent());
        awaitToast("上传图片成功");
        // The server now holds two uploads, the gallery one and the camera one.
        assertEquals(2, server.table("uploads").length());
    }

    /** The device's media scanner, which the framework asks about the camera's output file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * Returning true marks the provider as loaded.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void profileFormsCheckTheirFieldsAndShowFailures() throws Exception {
        session.saveMemberId("2");
        session.saveCategory("2");
        // Each row holds an edittype, the value typed and the toast expected; both dianziyouxiang
        // and email check the address format.
        String[][] checks = { { "zhiyehao", "", "数据不能为空！~" }, { "lvshijianjie", "", "请输入您的执业简历！~" },
                { "dianziyouxiang", "ab", "邮箱格式不正确！~" }, { "email", "ab", "邮箱格式不正确！~" } };
        for (String[] c : checks) {
            EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class,
                    new Intent().putExtra("edittype", c[0])).setup().get();
            type(edit, R.id.editTxt, c[1]);
            click(edit, R.id.searchbtn);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        EditLawyerActivity lawyer = editor().get();
        ((TextView) lawyer.findViewById(R.id.diquTxt)).setText("");
        // With one shown field blanked, the whole-form check refuses before anything is sent.
        click(lawyer, R.id.searchbtn);
        assertEquals("请完善空缺信息。", ShadowToast.getTextOfLatestToast());

        // Member 1 is no lawyer, so the server answers a practice number change with an error the
        // screen shows.
        session.saveMemberId("1");
        EditInfoActivity notLawyer = Robolectric.buildActivity(EditInfoActivity.class,
                new Intent().putExtra("edittype", "zhiyehao")).setup().get();
        type(notLawyer, R.id.editTxt, "1");
        click(notLawyer, R.id.searchbtn);
        awaitToast("无此律师");

        // With the server stopped, the same submit fails on the network, and a new editor's load
        // fails with its own toast.
        Portal.stop();
        click(notLawyer, R.id.searchbtn);
        awaitToast("加载失败，请稍候重试！~");
        Robolectric.buildActivity(EditLawyerActivity.class).setup();
        awaitToast("获取个人信息失败，请稍候重试！~");
    }
}
