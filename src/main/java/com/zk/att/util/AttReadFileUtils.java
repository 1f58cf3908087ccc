package com.zk.att.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;

/**
 * 
 * @ClassName: AttReadFileUtils
 * @Description: 考勤图片文件公键: 图片与Base64之间的转换
 * Paths are relative to the web application's folder, as the pages use them as URLs: person
 * photos pers/photo/&lt;pin&gt;.jpg, attendance photos att/photo/&lt;sn&gt;/&lt;yyyyMMddHHmmss&gt;-&lt;pin&gt;.jpg.
 */
public abstract class AttReadFileUtils {

	//人员照片存放路径(相对web应用目录)
	private static final String PERS_PHOTO_PATH = "pers/photo";

	/**
	 * The person's photo (path relative to the web application, as stored in the person's
	 * photoPath) as Base64. A photo that cannot be read is an UncheckedIOException.
	 */
	public static String GetImageStr(String photoPath, String pin) {
		File file = AttFileUtils.webFile(photoPath.startsWith("/") ? photoPath.substring(1) : photoPath);
		if (!file.isFile()) {
			throw new UncheckedIOException(new FileNotFoundException("photo of person " + pin + " not found: " + file));
		}
		return getImageStrByFile(file);
	}

	/**
	 * The file as Base64. A file that cannot be read is an UncheckedIOException.
	 */
	public static String getImageStrByFile(File image) {
		try {
			return Base64.getEncoder().encodeToString(Files.readAllBytes(image.toPath()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Saves the person's photo sent by a device (Base64) as pers/photo/&lt;pin&gt;.jpg and returns
	 * that path, to be stored as the person's photoPath.
	 */
	public static String generateImage(String imageStr, String pin) throws IOException {
		String path = PERS_PHOTO_PATH + "/" + plainName(pin) + ".jpg";
		write(AttFileUtils.webFile(path), imageStr);
		return path;
	}

	/**
	 * Saves an attendance photo sent by a device (Base64) as att/photo/&lt;sn&gt;/&lt;name&gt;, where
	 * the name is the device's photo name "&lt;yyyyMMddHHmmss&gt;-&lt;pin&gt;.jpg" (".jpg" is added when
	 * it is missing).
	 */
	public static void generateAttPhoto(String sn, String pin, String imageStr) throws IOException {
		String name = pin.endsWith(".jpg") ? pin : pin + ".jpg";
		write(AttFileUtils.webFile(AttConstantUtils.Device.ATT_PHOTO_PATH + "/" + plainName(sn) + "/" + plainName(name)), imageStr);
	}

	private static String plainName(String name) throws IOException {
		if (name.contains("/") || name.contains("\\") || name.equals("..")) {
			throw new IOException("invalid file name: " + name);
		}
		return name;
	}

	private static void write(File file, String imageStr) throws IOException {
		file.getParentFile().mkdirs();
		// the MIME decoder skips line breaks and other characters outside the Base64 alphabet
		Files.write(file.toPath(), Base64.getMimeDecoder().decode(imageStr));
	}
}
