/*
 * Runs a local HTTP server that streams a Video to a cast device, driven by start intents or by
 * calls through the binder. onStartCommand passes each intent's action to dispatchAction, which
 * starts or switches streaming, stops the stream, or stops the service. The first startStreaming
 * reads the local IP address, starts a server from the subclass's createServer and goes foreground
 * with the subclass's notification. stopService, reached on STOP, on cast disconnect and from
 * onDestroy, stops the server, leaves the foreground and stops the service.
 */
package com.telratro.mediadroid.cast.services.interfaces;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.cast.CastHelper;
import com.telratro.mediadroid.cast.notification.CastNotification;
import com.telratro.mediadroid.cast.services.CastServiceBinder;
import com.telratro.mediadroid.server.base.HttpServer;
import com.telratro.mediadroid.util.ConnectivityHelper;
import com.telratro.vihosts.models.Video;

import java.io.IOException;

public abstract class BaseCastHttpService extends Service {
	public static final int notificationId = R.id.castHttpNotification;
	private String hostAddress;
	private HttpServer server;

	private IBinder binder;
	private String tag;

	/**
	 * Registered with the cast manager from onCreate to onDestroy. Its onDisconnected() callback
	 * tears down the whole service.
	 */
	private VideoCastConsumer castListener = new VideoCastConsumerImpl() {
		@Override
		public void onDisconnected() {
			stopService();
		}
	};

	public BaseCastHttpService(String tag) {
		this.tag = tag;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = createBinder();

		// The cast manager may be null, and then no disconnect callback is registered; only
		// intents or binder calls stop the service.
		if (CastHelper.getCastManager() != null) {
			CastHelper.getCastManager().addVideoCastConsumer(castListener);
		}
	}

	@Override
	public void onDestroy() {
		if (CastHelper.getCastManager() != null) {
			CastHelper.getCastManager().removeVideoCastConsumer(castListener);
		}
		stopService();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			handleIntent(intent);
		}

		// START_STICKY lets the system recreate the service after it is killed, and the restart
		// may deliver a null intent, which is skipped above.
		return START_STICKY;
	}

	private Notification buildNotification() {
		CastNotification castNotification = createNotificationFactory();

		return castNotification.buildNotification();
	}

	private void startForegroundNotification() {
		Notification notification = buildNotification();
		startForeground(notificationId, notification);
	}

	private void startServer(Video video) throws IOException {
		// The earlier server is stopped before its reference is replaced, so it is not left
		// listening.
		stopCurrentServer();
		// hostAddress must already be set; startStreaming assigns it just before this call.
		server = createServer(hostAddress);
		server.setVideo(video);
		server.start();
	}

	private void stopForegroundNotification() {
		stopForeground(true);
	}

	private void stopCurrentServer() {
		if (server != null) {
			server.stop();
		}
	}

	protected boolean isServerRunning() {
		return server != null && server.isRunning();
	}

	protected IBinder createBinder() {
		return new CastServiceBinder(this);
	}

	/**
	 * Actions are compared as exact strings and an unknown action does nothing; START expects a
	 * Video parcelable under the "video" extra.
	 */
	protected void dispatchAction(Intent intent, String action) {
		if (action.equals("com.telratro.mediadroid.cast.services.http.action.CLOSE")) {
			stopStreaming();
		}
		if (action.equals("com.telratro.mediadroid.cast.services.http.action.START")) {
			Video video = intent.getParcelableExtra("video");
			startStreaming(video);
		}
		if (action.equals("com.telratro.mediadroid.cast.services.http.action.STOP")) {
			stopService();
		}
	}

	protected void handleIntent(Intent intent) {
		String action = intent.getAction();

		if (action != null) {
			dispatchAction(intent, action);
		}
	}

	public void stopStreaming() {
		if (server != null) {
			server.stopStream();
		}
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public int getPort() {
		// -1 stands for no server, which makes getStreamUrl return null.
		return server != null ? server.getPort() : -1;
	}

	public String getStreamUrl() {
		String ipAddress = getHostAddress();
		int port = getPort();

		if (!TextUtils.isEmpty(ipAddress) && port > 0) {
			return "http://" + ipAddress + ":" + port + "/stream";
		}

		return null;
	}

	public void startStreaming(Video video) {
		// A running server only has its video replaced, so address, port, notification and stream
		// URL stay the same.
		if (isServerRunning()) {
			server.setVideo(video);
		} else {
			try {
				hostAddress = ConnectivityHelper.getLocalIpAddress();
				startServer(video);
				startForegroundNotification();
			} catch (Exception e) {
				Log.e(tag, "The web server could not be started", e);
			}
		}
	}

	public void stopService() {
		stopCurrentServer();
		stopForegroundNotification();
		stopSelf();
	}

	protected abstract HttpServer createServer(String address);

	protected abstract CastNotification createNotificationFactory();
}
