/*
 * Uploads and downloads a text object in Alibaba Cloud OSS and reports each outcome to the game
 * object GlobalScripts through UnitySendMessage. One shared instance keeps the endpoint, which
 * InitOssClient2 must set before any transfer, because every transfer builds a fresh client from
 * it with the temporary credentials it is given. Each transfer runs on a new thread and always
 * sends exactly one message, whether it worked or not, with its fields joined by '|'.
 */
package com.zenrerix.android.ossutil;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 分数文件的上传和下载（阿里云OSS），结果发给游戏
 */
public class OssUtil {
	private static OssUtil instance;
	private String endpoint;

	/**
	 * Synchronized so that two threads asking at once cannot each create an instance.
	 */
	public static synchronized OssUtil getInstance() {
		if (instance == null)
			instance = new OssUtil();
		return instance;
	}

	public void InitOssClient2(String ossAddRess) {
		endpoint = ossAddRess;
	}

	/**
	 * Each credential is turned into text by appending "", so a null argument becomes the text
	 * "null" here instead of failing.
	 */
	private OSS getClient(Object accessKeyId, Object accessKeySecret, Object token) {
		return new OSSClient(UnityPlayer.currentActivity, endpoint,
				new OSSStsTokenCredentialProvider(accessKeyId + "", accessKeySecret + "", token + ""));
	}

	public void UploadScord(final Object accessKeyId, final Object accessKeySecret, final Object token, final Object bucketName,
			final Object bucketKey, final Object operateId, final Object content, final Object IndexID) {
		// The network work stays off the caller's thread; the caller gets nothing back and learns
		// the outcome only from the message.
		new Thread(() -> {
			boolean ok = true;
			try {
				getClient(accessKeyId, accessKeySecret, token).putObject(
						new PutObjectRequest(bucketName + "", bucketKey + "", (content + "").getBytes("UTF-8")));
			} catch (Exception e) {
				e.printStackTrace();
				ok = false;
			}
			// For operateId "op1" and IndexID "7", a stored object sends "op1|7|true". Any
			// exception on the way, such as a network failure, makes the last field false.
			UnityPlayer.UnitySendMessage("GlobalScripts", "UploadScordCall", operateId + "|" + IndexID + "|" + ok);
		}).start();
	}

	public void DownLoadScord(final String accessKeyId, final String accessKeySecret, final String token,
			final String bucketName, final String bucketKey, final String key) {
		new Thread(() -> {
			boolean ok = true;
			String text = "";
			try (InputStream in = getClient(accessKeyId, accessKeySecret, token)
					.getObject(new GetObjectRequest(bucketName, bucketKey)).getObjectContent()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Copies 4 KB at a time until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) > 0; )
					out.write(buffer, 0, n);
				text = out.toString("UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				ok = false;
			}
			// On failure the text stays empty, so key "k0" gives "k0|false|".
			UnityPlayer.UnitySendMessage("GlobalScripts", "DownLoadScordCall", key + "|" + ok + "|" + text);
		}).start();
	}
}
