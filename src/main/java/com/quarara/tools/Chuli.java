package com.quarara.tools;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

public class Chuli {
	public static String yuming = "http://localhost:8686";
	public static String yuming2 = "http://localhost:8686";
	public static String yuming_pichead = "http://localhost:8686";
	// the card-information service that add_yhk1Activity and txdetailActivity ask
	public static String yuming_yhk = "http://localhost:8686";

	public static String getHtml(String url) {
		return http(url, null);
	}

	public static String getHtmlByToken(String token, String url) {
		return http(url, null, "token", token);
	}

	public static String postJSON(String url, String json) {
		return http(url, utf8(json), "Content-Type", "application/json;charset=UTF-8");
	}

	public static String postJSONByToken(String token, String url, String json) {
		return http(url, utf8(json), "Content-Type", "application/json;charset=UTF-8", "token", token);
	}

	public static String postData(String url, List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (NameValuePair p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				if (p.getValue() != null) {
					sb.append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return http(url, utf8(sb.toString()), "Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
	}

	public static String getWebServiec(SoapObject rpc, String method) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">")
				.append("<soap:Body><").append(rpc.getName()).append(" xmlns=\"").append(xml(rpc.getNamespace())).append("\">");
		for (int i = 0; i < rpc.getPropertyCount(); i++) {
			PropertyInfo pi = rpc.getPropertyInfo(i);
			Object v = rpc.getProperty(i);
			sb.append('<').append(pi.getName()).append('>');
			if (v != null) {
				sb.append(xml(v.toString()));
			}
			sb.append("</").append(pi.getName()).append('>');
		}
		sb.append("</").append(rpc.getName()).append("></soap:Body></soap:Envelope>");
		String res = http(yuming + "/WebService.asmx", utf8(sb.toString()), "Content-Type", "text/xml; charset=utf-8",
				"SOAPAction", "http://tempuri.org/" + method);
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		NodeList nl = f.newDocumentBuilder().parse(new ByteArrayInputStream(utf8(res)))
				.getElementsByTagNameNS("*", method + "Result");
		if (nl.getLength() == 0) {
			throw new IOException("SOAP " + method + ": " + res);
		}
		return nl.item(0).getTextContent();
	}

	public static String getSJ(String method, JSONObject data, Context context) {
		return postJSON(yuming + "/" + method, data.toString());
	}

	public static String getWeixinUserinfo(String url, String access_token, String openid) {
		try {
			return getHtml(url + "?access_token=" + URLEncoder.encode(access_token, "UTF-8") + "&openid="
					+ URLEncoder.encode(openid, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static String http(String url, byte[] body, String... headers) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(body == null ? "GET" : "POST");
			for (int i = 0; i < headers.length; i += 2) {
				if (headers[i + 1] != null) {
					conn.setRequestProperty(headers[i], headers[i + 1]);
				}
			}
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			InputStream is = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			return is == null ? "" : read(is);
		} catch (IOException e) {
			Log.e("Chuli", url, e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// as Android's HttpURLConnection does: what a URL may not hold travels percent-encoded
	private static String ascii(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			sb.append(c > 0x7E || c == ' ' ? URLEncoder.encode(new String(Character.toChars(c)), "UTF-8").replace("+", "%20")
					: String.valueOf((char) c));
		}
		return sb.toString();
	}

	private static String read(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		is.close();
		return out.toString("UTF-8");
	}

	/** Closes c if it is open; a failure to close is only logged. */
	public static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static byte[] utf8(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static Dialog c_pg(Context context, String msg) {
		ProgressDialog pg = new ProgressDialog(context);
		pg.setMessage(msg);
		pg.setCanceledOnTouchOutside(false);
		return pg;
	}

	public static Bitmap comp(Bitmap image) {
		Bitmap bm = compressScale(image);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int q = 100;
		bm.compress(Bitmap.CompressFormat.JPEG, q, baos);
		while (baos.size() > 100 * 1024 && q > 10) {
			baos.reset();
			q -= 10;
			bm.compress(Bitmap.CompressFormat.JPEG, q, baos);
		}
		byte[] b = baos.toByteArray();
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	public static Bitmap compressImageFromFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int s = 1;
		while (opts.outWidth / (s * 2) >= 480 && opts.outHeight / (s * 2) >= 480) {
			s *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = s;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static Bitmap compressScale(Bitmap image) {
		if (image == null) {
			return null;
		}
		int w = image.getWidth(), h = image.getHeight();
		float scale = Math.min(800f / Math.max(w, h), 480f / Math.min(w, h));
		if (scale >= 1) {
			return image;
		}
		return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
	}

	public static Bitmap convert(Bitmap a, int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawBitmap(a, null, new Rect(0, 0, width, height), null);
		return b;
	}

	public static Bitmap zoomBMP(Bitmap bm, int width, int height) {
		float scale = Math.min((float) width / bm.getWidth(), (float) height / bm.getHeight());
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
	}

	public static String bmptoString(Bitmap bm) {
		String s = Base64Util.bitmapToBase64(bm);
		return s == null ? "" : s;
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(utf8(s));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static byte[] des3EncodeECB(byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(key)));
		return cipher.doFinal(data);
	}

	public static String StringToDate(String s) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		if (s.matches("\\d{10,}")) {
			long t = Long.parseLong(s);
			return f.format(new Date(s.length() == 10 ? t * 1000L : t));
		}
		try {
			return f.format(f.parse(s));
		} catch (ParseException e) {
			return s;
		}
	}

	public static String beforNumDay(Date date, int day) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, day);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	public static String getWeek(String date) {
		String[] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			return "";
		}
		return weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String getBankCode(String bankname) throws Exception {
		String name = bankname.startsWith("中国") && bankname.length() > 4 ? bankname.substring(2) : bankname;
		JSONArray ja = new JSONArray(data_yhk.json_bankcode);
		for (int i = 0; i < ja.length(); i++) {
			if (name.contains(ja.getJSONObject(i).getString("bankname"))) {
				return ja.getJSONObject(i).getString("bankcode");
			}
		}
		return "";
	}

	public static String getZWBank(String bank, Context context) throws Exception {
		JSONArray ja = new JSONArray(data_yhk.json);
		for (int i = 0; i < ja.length(); i++) {
			if (ja.getJSONObject(i).getString("value").equals(bank)) {
				return ja.getJSONObject(i).getString("text");
			}
		}
		return "";
	}

	public static String getFilePath_below19(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return getPhotoFromPhotoAlbum.getDataColumn(context, uri, null, null);
	}

	public static String getOriginalFundData(Context context) {
		try {
			return read(context.getAssets().open("area.json"));
		} catch (IOException e) {
			Log.e("Chuli", "area.json", e);
			return "";
		}
	}
}
