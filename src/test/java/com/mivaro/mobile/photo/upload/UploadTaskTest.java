/*
 * setUp builds MainActivity and logs a new user on. Each test makes a photo on the phone and
 * starts its upload through UploadPhoto, passing the file path and an album id. Before the upload,
 * the server is primed: keepPart holds the first half of a file under its SHA-1, and dropUploads
 * closes the next upload unanswered. Results are read from the server's albums, from the range of
 * each upload body received, and from DownloadInfoDao's record for the upload's uid.
 */
package com.mivaro.mobile.photo.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.home.MainActivity;
import com.mivaro.mobile.photo.activity.square.UploadPhoto;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The upload engine: an upload goes on from the byte the server holds, and a file the server
 * holds already is only marked done.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest extends TestHost.WithServer {
    private static final String PHONE = "13800000028";

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        logInNewUser(PHONE, "pass1234");
    }

    private void upload(File photo, String albumId) {
        Intent intent = new Intent().putExtra("uri", photo.getPath()).putExtra("albumId", albumId);
        UploadPhoto screen = Robolectric.buildActivity(UploadPhoto.class, intent).setup().get();
        // The click only starts the upload; the tests wait on server or record state, not on the
        // screen.
        screen.findViewById(R.id.square_photoupload_start).performClick();
    }

    @Test
    public void resumesFromTheHeldByteAndSendsAHeldFileNoMore() throws Exception {
        String trip = server.addAlbum(PHONE, "Trip");
        String home = server.addAlbum(PHONE, "Home");
        File photo = TestHost.addPhonePhoto("DCIM/Camera", "a.png", 40, 0x123456);
        byte[] bytes = Files.readAllBytes(photo.toPath());
        // For a 1000-byte file, bytes 0 to 499 are held, as a cut-off upload would leave them.
        server.keepPart(bytes, bytes.length / 2);

        upload(photo, trip);
        // albums() lists newest first, and ids grow with each album. Here that gives Home, Trip,
        // then the default album, so index 1 is Trip.
        TestHost.waitFor(() -> server.albums(PHONE).get(1).photos().size() == 1);
        assertArrayEquals(bytes, server.albums(PHONE).get(1).photos().get(0).bytes());
        // Exactly one body went out, starting at the held length: a 1000-byte file gives ["500-"].
        List<String> sent = List.of(bytes.length / 2 + "-");
        assertEquals(sent, server.uploadRanges());

        upload(photo, home);
        // The uid joins the file name, its SHA-1 and the album id with underscores, so the same
        // file gets a second record for Home.
        String uploadUid = photo.getName() + "_" + UploadUtils.computeSha1(photo.getPath()) + "_" + home;
        String userId = CloudPhotosApp.getInstance().getSessionToken();
        TestHost.waitFor(() -> DownloadInfoDao.query(uploadUid, userId).getState() == 15);
        assertEquals(bytes.length, DownloadInfoDao.query(uploadUid, userId).getCompleteSize());
        // Home holds the photo even though no new body was sent: the ranges list is the same as
        // after the first upload.
        assertEquals(1, server.albums(PHONE).get(0).photos().size());
        assertEquals(sent, server.uploadRanges());
    }

    @Test
    public void anUploadCutOffByTheNetworkGoesOnWhenStartedAgain() throws Exception {
        String trip = server.addAlbum(PHONE, "Trip");
        File photo = TestHost.addPhonePhoto("DCIM/Camera", "b.png", 40, 0x654321);
        String uploadUid = photo.getName() + "_" + UploadUtils.computeSha1(photo.getPath()) + "_" + trip;
        server.dropUploads(1);
        upload(photo, trip);
        // Waits until the dropped upload is used up and the uploader for this uid has stopped. The
        // second click then starts the uploader again rather than finding it still running.
        TestHost.waitFor(() -> server.uploadsToDrop() == 0 && !UploadUtils.getUploader(uploadUid).isStarted());

        upload(photo, trip);
        TestHost.waitFor(() -> server.albums(PHONE).get(0).photos().size() == 1);
        // The stored bytes equal the phone's file, so the part sent before the drop and the rest
        // joined correctly.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.albums(PHONE).get(0).photos().get(0).bytes());
    }
}
