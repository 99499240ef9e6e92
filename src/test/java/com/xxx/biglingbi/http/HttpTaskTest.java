/*
 * Robolectric tests that run HttpTask against a throwaway local HttpServer or a closed port and
 * record which callback fired. get starts the task, then gives either slot of got up to 10 s to be
 * filled. success writes slot 0, and erroMsg writes slot 1 together with whether it ran on the
 * main looper.
 */
package com.xxx.biglingbi.http;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xxx.biglingbi.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
	/**
	 * Shared by both calls in the second test, so slot 1 is cleared before the second request.
	 */
	private final String[] got = new String[2];

	private void get(String url) {
		new HttpTask(RuntimeEnvironment.getApplication(), new HttpTask.CallBackMsg() {
			@Override
			public void success(String result) {
				got[0] = "success " + result;
			}

			@Override
			public void erroMsg(String msg) {
				got[1] = "erroMsg on main " + (Looper.myLooper() == Looper.getMainLooper());
			}

			@Override
			public void cancles() {
			}
		}).execute(url);
		TestSupport.pumpUntil(() -> got[0] != null || got[1] != null, 10000);
	}

	@Test
	public void aGetHandsTheGb2312BodyToSuccess() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body is encoded as GB2312, so the task must decode it with that charset to hand
			// back the same text.
			byte[] body = "灵璧天气".getBytes("gb2312");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		try {
			get("http://127.0.0.1:" + server.getAddress().getPort() + "/weather");
		} finally {
			// Runs even if get throws; stop(0) does not wait for open exchanges to end.
			server.stop(0);
		}
		assertEquals("success 灵璧天气", got[0]);
	}

	@Test
	public void aRefusedConnectionOrA404GivesErroMsgOnTheMainThreadAndNoSuccess() throws Exception {
		// Binding port 0 and then closing the socket leaves a port nothing listens on, so the
		// connection is refused.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		get("http://127.0.0.1:" + port + "/");
		assertEquals("null erroMsg on main true", got[0] + " " + got[1]);

		TestSupport.startServer();
		got[1] = null;
		get("http://127.0.0.1:813/files/none.png");
		assertEquals("null erroMsg on main true", got[0] + " " + got[1]);
	}
}
