package common.files.config;

import com.ZENVONOR.JIAMI360.R;
import com.braneza.BeeFramework.model.BeeQuery;

/**
 * The file browser's tables: the extensions of each file kind (tested with contains(".ext")),
 * the icons of the kinds, the groups of the bottom panel and the shop list address.
 */
public class Constants {
	public static String imageTypes = ".jpg.jpeg.png.gif.bmp.webp";
	public static String movTypes = ".mp4.3gp.avi.mov.mkv.wmv.flv.rmvb";
	public static String soundTypes = ".mp3.wav.m4a.aac.amr.ogg.flac.wma";
	public static String docTypes = ".doc.docx.xls.xlsx.ppt.pptx.pdf.dwg.zip.rar.psd.sldasm.slddrw.sldprt"
			+ ".sagejpg.sagemp4.apk.txt.log.xml.html.htm.csv";

	/** 0 folder, 1 document, 2 picture, 3 video, 4 sound or unknown, 5 any other file. */
	public static int[] icons = { R.drawable.icon_folder, R.drawable.icon_docs, R.drawable.icon_pictures,
			R.drawable.icon_videos, R.drawable.icon_sound, R.drawable.icon_default };

	/** The bottom panel's groups and, by the same position, the extensions each one lists. */
	public static String[] categories = { "Pictures", "Videos", "Music", "Documents" };
	public static String[][] files = { imageTypes.substring(1).split("\\."), movTypes.substring(1).split("\\."),
			soundTypes.substring(1).split("\\."), docTypes.substring(1).split("\\.") };

	/** The panel list's orders, as the sort menu names them. */
	public static String[] schemaText = { "Name", "Time", "Size", "Default" };

	/** "start=..&end=.." is appended to it. */
	public static String queryShopListUrl = "http://" + BeeQuery.DEFAULT_SERVER + "/shop/list?";
}
