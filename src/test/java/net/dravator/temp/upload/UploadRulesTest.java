/*
 * Checks FTP uploads against a StandInServer whose files sit under ftpRoot. setUp asks the server
 * for the picture server's details and decrypts each field with DESUtils into an FtpEntity. The
 * tests push tasks through UploadThreadManager and read the running count that its listener
 * reports. They also call ContinueFTP directly to check that an interrupted file is resumed from
 * the remote file's size. Local files are filled with one byte value and remote ones with another,
 * so the stored bytes show which source each part came from.
 */
package net.dravator.temp.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;

import com.dravator.des.DESUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.upload.pool.UploadThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadRulesTest {

	private StandInServer server;
	/**
	 * Connection details decrypted in setUp; tests that need a different login copy it rather than
	 * change it.
	 */
	private FtpEntity ftp;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start(0);
		// the picture upload server, as ShootUploadActivity reads it
		FtpUploadInfo info = HttpRequestHelper.getFtpinfo("general/GetPicServer");
		ftp = new FtpEntity();
		// Every field arrives DES-encrypted, and all of them are decrypted with the same key.
		ftp.setFtpCreateNewDir(DESUtils.decryptDES(info.getPath(), "changeme"));
		ftp.setFtpUploadIp(DESUtils.decryptDES(info.getIp(), "changeme"));
		ftp.setPort(Integer.parseInt(DESUtils.decryptDES(info.getPort(), "changeme")));
		ftp.setFtpLoginUid(DESUtils.decryptDES(info.getUserName(), "changeme"));
		ftp.setFtpLoginPwd(DESUtils.decryptDES(info.getUserPwd(), "changeme"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void onlyStoredFilesCountAsFinished() throws Exception {
		// Each count() call adds the running total of finished files, and poll waits up to 10 s
		// for the next one.
		final LinkedBlockingQueue<Integer> counts = new LinkedBlockingQueue<Integer>();
		UploadThreadManager manager = new UploadThreadManager();
		manager.setUploadCountListener(new UploadThreadManager.UploadCountListener() {
			@Override
			public void count(int count) {
				counts.add(count);
			}
		});
		// A 3000-byte local file used for every manager task.
		File local = file("one.png", 3000, (byte) 1);

		manager.addUploadTask(task(local, "/Android/1/one.png"), RuntimeEnvironment.getApplication(), ftp);
		// The first upload is stored, so the count reported is 1.
		assertEquals(1, (int) counts.poll(10, TimeUnit.SECONDS));

		FtpEntity wrongLogin = copy(ftp);
		wrongLogin.setFtpLoginPwd("wrong");
		manager.addUploadTask(task(local, "/Android/1/two.png"), RuntimeEnvironment.getApplication(), wrongLogin);
		// The listener still reports after a failed task, but the count stays 1 and no file is
		// written.
		assertEquals("a failed login does not count", 1, (int) counts.poll(10, TimeUnit.SECONDS));
		assertFalse(new File(server.ftpRoot(), "pic/Android/1/two.png").exists());

		// A 5000-byte file already sits at the target, bigger than the 3000-byte local one, so
		// this upload isn't counted.
		write(new File(server.ftpRoot(), "pic/Android/1/three.png"), 5000, (byte) 9);
		manager.addUploadTask(task(local, "/Android/1/three.png"), RuntimeEnvironment.getApplication(), ftp);
		assertEquals("a bigger remote file does not count", 1, (int) counts.poll(10, TimeUnit.SECONDS));

		// The target already holds the same 3000 bytes from the first task, which counts and
		// brings the total to 2.
		manager.addUploadTask(task(local, "/Android/1/one.png"), RuntimeEnvironment.getApplication(), ftp);
		assertEquals("the same file already there counts", 2, (int) counts.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void uploadResumesFromTheRemoteSize() throws Exception {
		File local = file("video.mp4", 10000, (byte) 7);
		File remote = new File(server.ftpRoot(), "pic/Android/2/video.mp4");
		// 4000 bytes of value 3 at the remote path stand for an earlier upload that stopped part
		// way.
		write(remote, 4000, (byte) 3);

		ContinueFTP client = new ContinueFTP();
		client.connect(ftp.getFtpUploadIp(), ftp.getPort(), ftp.getFtpLoginUid(), ftp.getFtpLoginPwd());
		// The upload gets no listener and a main-looper handler.
		FtpUploadStatus status = client.upload(task(local, "/Android/2/video.mp4"), null,
				new Handler(Looper.getMainLooper()));
		client.disconnect();

		assertEquals(FtpUploadStatus.UPLOAD_FROM_BREAK_SUCCESS, status);
		byte[] stored = Files.readAllBytes(remote.toPath());
		assertEquals(10000, stored.length);
		// the first 4000 bytes were kept, the rest sent from the same offset of the local file
		assertEquals(3, stored[3999]);
		// The 6000 bytes after offset 4000 must all be 7, the local file's bytes from that same
		// offset.
		byte[] rest = new byte[6000];
		System.arraycopy(stored, 4000, rest, 0, 6000);
		byte[] expected = new byte[6000];
		java.util.Arrays.fill(expected, (byte) 7);
		assertArrayEquals(expected, rest);
	}

	private static UploadFileEntity task(File local, String remote) {
		UploadFileEntity entity = new UploadFileEntity();
		entity.setLocalFilePath(local.getAbsolutePath());
		entity.setRemoteFilePath(remote);
		return entity;
	}

	/**
	 * A field-by-field copy, so changing its password leaves ftp unchanged for the tasks after it.
	 */
	private static FtpEntity copy(FtpEntity from) {
		FtpEntity to = new FtpEntity();
		to.setFtpCreateNewDir(from.getFtpCreateNewDir());
		to.setFtpUploadIp(from.getFtpUploadIp());
		to.setPort(from.getPort());
		to.setFtpLoginUid(from.getFtpLoginUid());
		to.setFtpLoginPwd(from.getFtpLoginPwd());
		return to;
	}

	private static File file(String name, int size, byte value) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		write(f, size, value);
		return f;
	}

	private static void write(File f, int size, byte value) throws Exception {
		// Remote paths are nested under ftpRoot, so the parent directories are created first.
		f.getParentFile().mkdirs();
		byte[] bytes = new byte[size];
		java.util.Arrays.fill(bytes, value);
		FileOutputStream out = new FileOutputStream(f);
		out.write(bytes);
		out.close();
	}
}
