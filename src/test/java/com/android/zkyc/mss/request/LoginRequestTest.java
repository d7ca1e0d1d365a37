package com.android.zkyc.mss.request;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.daltedor.androidprivate.encrypt.MD5;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.minolio.maqi.AppTestRunner;

@RunWith(AppTestRunner.class)
public class LoginRequestTest {

	@Test
	public void wrongPasswordIsRefusedWithTheServerCode() throws Exception {
		RecordingHandler handler = new RecordingHandler();
		LoginRequest login = new LoginRequest(handler);
		login.addParam("username", "13800000001");
		login.addParam("password", MD5.encrypt("654321"));
		login.addParam("plat", "1");
		login.start();

		List<Message> got = handler.after(login);
		assertEquals(1, got.size());
		assertEquals(404, got.get(0).what);
		assertEquals(-1004, got.get(0).arg1);
	}
}
