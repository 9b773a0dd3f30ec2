/*
 * Stands in for the app's FTP upload servers (the hosts named by general/GetPicServer and
 * general/GetVodServer): an Apache FtpServer on loopback, one user per upload server, each with its
 * own home folder under one root, so that the files the app stores can be listed and served back.
 */
package standin.server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

class FtpStandIn {

	private final File root;
	private FtpServer server;
	private int port;

	FtpStandIn(File root) {
		this.root = root;
	}

	/** users: name, password, home folder (relative to the root) for each upload server */
	void start(List<String[]> users) throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
		for (String[] user : users) {
			File home = new File(root, user[2]);
			home.mkdirs();
			BaseUser u = new BaseUser();
			u.setName(user[0]);
			u.setPassword(user[1]);
			u.setHomeDirectory(home.getAbsolutePath());
			List<Authority> authorities = new ArrayList<Authority>();
			authorities.add(new WritePermission());
			u.setAuthorities(authorities);
			userManager.save(u);
		}
		factory.setUserManager(userManager);
		// MKD and STOR of a nested path (Android/<day>/<file>) create the folders above it
		Map<String, Ftplet> ftplets = new HashMap<String, Ftplet>();
		ftplets.put("folders", new DefaultFtplet() {
			@Override
			public FtpletResult onMkdirStart(FtpSession session, FtpRequest request) throws FtpException, IOException {
				makeParents(session, request);
				return super.onMkdirStart(session, request);
			}

			@Override
			public FtpletResult onUploadStart(FtpSession session, FtpRequest request) throws FtpException, IOException {
				makeParents(session, request);
				return super.onUploadStart(session, request);
			}
		});
		factory.setFtplets(ftplets);
		server = factory.createServer();
		server.start();
		port = factory.getListener("default").getPort();
	}

	private static void makeParents(FtpSession session, FtpRequest request) throws FtpException {
		Object file = session.getFileSystemView().getFile(request.getArgument()).getPhysicalFile();
		if (file instanceof File) {
			((File) file).getParentFile().mkdirs();
		}
	}

	int port() {
		return port;
	}

	File root() {
		return root;
	}

	void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}
}
