/*
 * Drives the main screen's region picker, download button and package download under Robolectric,
 * with StubServer serving both the city list and the package files from a temporary folder. Before
 * each test the server starts on a free port, Operator's city-list URL is pointed at it, and the
 * fallback URL is aimed at a closed port. Tests reach the main screen through Screens and tap
 * views. Screens.waitFor then pumps the main looper until a background fetch or download shows a
 * dialog, a toast or an installer intent. Download tests first fake free storage and the network
 * with device, then publish a file where the chosen city's download URL fetches it.
 */
package com.almeza.jxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ListView;

import com.almeza.jxjy.util.Operator;
import com.almeza.jxjy_phone.R;
import com.sun.net.httpserver.HttpServer;
import stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Jobs 6 to 8: the region picker, the download button and the package download, with the stub server as the peer. */
@RunWith(RobolectricTestRunner.class)
public class RegionDownloadTest {
    /**
     * Each test gets a fresh folder, and the stub server serves files from its root, so a package
     * published in one test is not seen by another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back; the city list
        // comes from the checked-in data file.
        server = StubServer.start("127.0.0.1", 0, folder.getRoot().toPath(), Paths.get("stubs/server/cities.json"));
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Operator's URLs are static fields that the app reads, so they are set again before each
        // test, replacing whatever an earlier test left there.
        Operator.GET_ALL_CITY_DATA = base + StubServer.CONFIG_PATH;
        Operator.GET_ALL_CITY_DATA2 = unreachable();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String unreachable() throws Exception {
        // Binds a free port and closes it before returning, so the URL names a port with nothing
        // listening and requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + StubServer.CONFIG_PATH;
        }
    }

    private static List<String> listed(AlertDialog dialog) {
        ListView list = dialog.findViewById(R.id.lvCityID);
        List<String> names = new ArrayList<>();
        // getView with a null convertView builds a fresh row for each position, and that row's
        // first visible text is taken as the item's name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(AppStarter.texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return names;
    }

    private static void pick(AlertDialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.lvCityID);
        // The position also serves as the item id, and the click goes through the list's item
        // listener just as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the region field and waits for the province picker; null when a toast came instead. */
    private static AlertDialog provinces(Activity main) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.tv_city_zone).performClick();
        // The list is fetched off the main thread, so the looper is pumped until a new alert
        // dialog replaces the one seen before the tap, or the toast count grows.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before || ShadowToast.shownToastCount() > toasts);
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest == before ? null : latest;
    }

    private static Activity chooseCity(int province, int city) throws Exception {
        Activity main = Screens.mainScreen();
        pick(provinces(main), province);
        pick(ShadowAlertDialog.getLatestAlertDialog(), city);
        return main;
    }

    @Test
    public void regionPickerFetchesTheListAndStoresTheChosenCity() throws Exception {
        Activity main = Screens.mainScreen();
        AlertDialog provinces = provinces(main);
        assertEquals("请选择所在省份", shadowOf(provinces).getTitle());
        assertEquals(List.of("湖南省", "湖北省", "江西省"), listed(provinces));
        pick(provinces, 0);
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of("长沙市", "株洲市"), listed(cities));
        pick(cities, 1);

        // The choice is written to the region field, the Operator fields and the userinfo
        // preferences. The download URL is the city's file-load URL plus Setup/ and the city id,
        // here 430200.
        assertEquals("株洲市", AppStarter.texts(main.findViewById(R.id.tv_city_zone)).get(0));
        assertEquals("430000", Operator.APK_PROVINCE);
        assertEquals("430200", Operator.APK_CITY);
        String load = base + "/jxjy-apk.oss-cn-hangzhou.aliyuncs.com/ChapterFlvHandler.ashx/";
        assertEquals(load + "Setup/430200", Operator.DOWN_APK_URL);
        SharedPreferences saved = main.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        assertEquals("株洲市", saved.getString("user_city", null));
        assertEquals(load, saved.getString("fileload_url", null));
        assertEquals("430200", saved.getString("apk_city", null));
        assertEquals(80, saved.getInt("mnksOverValue", 0));

        // With the server stopped, a second tap must still list the provinces, so the list from
        // the first fetch is reused rather than fetched again.
        server.stop(0);
        assertEquals(List.of("湖南省", "湖北省", "江西省"), listed(provinces(main)));
    }

    @Test
    public void cityListFailuresFallBackOnceThenToast() throws Exception {
        // The primary URL is refused and the fallback is aimed at the live server, so the list
        // still arrives through the fallback.
        Operator.GET_ALL_CITY_DATA2 = Operator.GET_ALL_CITY_DATA;
        Operator.GET_ALL_CITY_DATA = unreachable();
        assertEquals(List.of("湖南省", "湖北省", "江西省"), listed(provinces(Screens.mainScreen())));

        // When both URLs are refused, no picker opens and the network-failure toast shows.
        Operator.GET_ALL_CITY_DATA2 = unreachable();
        assertNull(provinces(Screens.mainScreen()));
        assertEquals("获取城市数据失败，请检查网络连接是否可用。", ShadowToast.getTextOfLatestToast());

        // A server that answers with an empty list gives the other toast, because the fetch worked
        // but held no cities.
        Path empty = folder.newFile("empty.json").toPath();
        Files.writeString(empty, "[]");
        HttpServer emptyServer = StubServer.start("127.0.0.1", 0, folder.getRoot().toPath(), empty);
        Operator.GET_ALL_CITY_DATA = "http://127.0.0.1:" + emptyServer.getAddress().getPort() + StubServer.CONFIG_PATH;
        assertNull(provinces(Screens.mainScreen()));
        assertEquals("获取城市数据失败.", ShadowToast.getTextOfLatestToast());
        emptyServer.stop(0);
    }

    /** Puts a file where the stub server serves the given path. */
    private void publish(String path, Path file) throws Exception {
        // The stub server maps a URL path straight onto this folder, so the path given here is the
        // URL path without its leading slash.
        Path target = folder.getRoot().toPath().resolve(path);
        Files.createDirectories(target.getParent());
        Files.copy(file, target);
    }

    /** A device with external storage of that many free 4 KiB blocks, on Wi-Fi. */
    private static void device(int freeBlocks) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Total, free and available blocks are all set to the same count. At 4 KiB each, 100_000
        // blocks are about 390 MiB and 10 blocks are 40 KiB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), freeBlocks, freeBlocks, freeBlocks);
        Screens.network(ConnectivityManager.TYPE_WIFI, null);
    }

    private static List<String> dialogTexts() {
        return AppStarter.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void downloadButtonNeedsAnEnabledCityThenConfirmsPerNetwork() throws Exception {
        Activity main = Screens.mainScreen();
        // With no city chosen yet, the button only shows a toast.
        main.findViewById(R.id.btn_login).performClick();
        assertEquals("请选择城市区域", ShadowToast.getTextOfLatestToast());

        // Province 1, city 1 is a region that is not yet enabled. Confirming its notice reopens
        // the province picker as a new dialog.
        pick(provinces(main), 1);
        pick(ShadowAlertDialog.getLatestAlertDialog(), 1);
        main.findViewById(R.id.btn_login).performClick();
        assertTrue(dialogTexts().contains("您当前选择的地区尚未正式启用，请重新选择。"));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        AlertDialog reopened = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(reopened != before && reopened.isShowing());
        assertEquals("请选择所在省份", shadowOf(reopened).getTitle());
        pick(reopened, 0);
        pick(ShadowAlertDialog.getLatestAlertDialog(), 0);

        // With no active network, confirming the region warning leads to the offer to open the
        // settings.
        Screens.network(null, null);
        main.findViewById(R.id.btn_login).performClick();
        // The warning's texts appear in layout order: title, message, then the reselect and
        // confirm buttons.
        assertEquals(List.of("警告", "请确认您已选择了正确的地区进行下载，如果选择了不正确的地区下载将导致您后续无法正常学习。确定继续？",
                "重选", "确定"), dialogTexts());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertTrue(dialogTexts().contains("当前无网络访问，是否现在去设置？"));

        // A mobile network brings the data-charge prompt whether its extra info is set or null.
        for (String extraInfo : new String[]{"cmnet", null}) {
            Screens.network(ConnectivityManager.TYPE_MOBILE, extraInfo);
            main.findViewById(R.id.btn_login).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
            assertTrue(dialogTexts().contains("当前网络为移动数据网络，继续下载将产生一定流量费用，是否继续？"));
        }
    }

    /** Chooses the city, taps download and confirms. */
    private static Activity confirmDownload(int province, int city) throws Exception {
        Activity main = chooseCity(province, city);
        main.findViewById(R.id.btn_login).performClick();
        // Confirms the region warning; on the Wi-Fi that device sets, this starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        return main;
    }

    /** Downloads the city's package; waits for the installer or a warning. */
    private static Activity download(int province, int city) throws Exception {
        Activity main = confirmDownload(province, city);
        // Finishes when the installer intent is queued or the latest alert dialog carries a
        // message.
        Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
                || !TextUtils.isEmpty(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        return main;
    }

    private static String warning() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void downloadOverWifiChecksThePackageAndOpensTheInstaller() throws Exception {
        device(100_000);
        // The build's packaged resources serve as the package file, published at the path that the
        // download for province 0, city 0 reads.
        publish("jxjy-apk.oss-cn-hangzhou.aliyuncs.com/hunan/jxjy.apk", Paths.get("target/resources.ap_"));
        Activity main = download(0, 0);

        // The progress dialog is found by its title, because later dialogs may have replaced it as
        // the latest one.
        AlertDialog progress = ShadowAlertDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog)
                .map(d -> (AlertDialog) d).filter(d -> "下载中...".equals(shadowOf(d).getTitle().toString())).findFirst().get();
        assertEquals("100%", AppStarter.texts(progress.findViewById(R.id.progressPcent)).get(0));
        File apk = new File(Environment.getExternalStorageDirectory(), "almeza/download/contiueEducation.apk");
        assertEquals(Files.size(Paths.get("target/resources.ap_")), apk.length());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a content URI under the app's versionProvider authority, not a file
        // path, together with the package MIME type.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.almeza.jxjy_phone.versionProvider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void finishedFileOfAnotherPackageIsNotInstalled() throws Exception {
        device(100_000);
        Path manifest = folder.newFile("AndroidManifest.xml").toPath();
        Files.writeString(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.example.other\"/>");
        Path other = folder.getRoot().toPath().resolve("other.apk");
        // Builds a minimal package with aapt whose manifest names another package. This needs aapt
        // and the framework resources at that path on the machine running the test.
        Process aapt = new ProcessBuilder("aapt", "package", "-M", manifest.toString(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", other.toString()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        publish("jxjy-apk.oss-cn-hangzhou.aliyuncs.com/hubei/jxjy.apk", other);
        Activity main = download(1, 0);
        // A finished file with a different package name is reported as replaced, and no installer
        // is started.
        assertEquals("检测到安装程序已被非法替换，请查杀手机病毒并从官方指定渠道重新下载！", warning());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void finishedFileSignedOtherwiseIsNotInstalled() throws Exception {
        device(100_000);
        publish("jxjy-apk.oss-cn-hangzhou.aliyuncs.com/hunan/jxjy.apk", Paths.get("target/resources.ap_"));
        Context app = RuntimeEnvironment.getApplication();
        // Gives the installed app a single made-up signature, so comparing it with the downloaded
        // file's signatures must fail.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102")};
        Activity main = download(0, 0);
        assertEquals("检测到安装程序已被非法修改，请查杀手机病毒并从官方指定渠道重新下载！", warning());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void downloadIsRefusedOrFailsWithoutInstalling() throws Exception {
        device(100_000);
        // The city at province 2, index 0 has a download address that the app refuses as
        // unofficial.
        download(2, 0);
        assertEquals("检测到下载地址非官方提供的安全地址，请查杀手机病毒并从官方指定渠道重新下载！", warning());

        // Nothing is published for this city, so the stub answers 404. The progress dialog closes
        // and no installer starts.
        Activity missing = confirmDownload(1, 0);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载中...", shadowOf(progress).getTitle());
        Screens.waitFor(() -> !progress.isShowing());
        assertNull(shadowOf(missing).getNextStartedActivity());

        // With only 10 free blocks of 4 KiB, 40 KiB in all, the space check ends in the storage
        // warning.
        device(10);
        publish("jxjy-apk.oss-cn-hangzhou.aliyuncs.com/hunan/jxjy.apk", Paths.get("target/resources.ap_"));
        Activity main = download(0, 0);
        assertEquals("存储空间不足，无法更新应用,请清理缓存后再试。", warning());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
