/*
 * Runs the home screen: it loops a bundled video behind the layout, sends two header icons to
 * other activities, and fills an arc menu whose even positions start the vault actions. Each menu
 * tap reads the "userInfo" preferences for a signed-in uid and a pending fingerprint check, runs
 * the ServiceState broadcast sequence, then branches on the item's position. Photo and video
 * capture write to a timestamped file in the external cache and keep its path in photoPath.
 * onActivityResult then moves that file, or the recorder's output, into a subfolder of the app's
 * files directory through copyFileToDir. The last item shares a web page link to the WeChat
 * timeline through its SDK.
 */
package com.ZENVONOR.JIAMI360.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.AppConfig;
import com.ZENVONOR.JIAMI360.activity.A0_SigninActivity;
import com.capricorn.ArcMenu;
import com.braneza.BeeFramework.Utils.WeixinUtil;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.velreren.net.LogIn;
import com.velreren.njsizhi.FilesListActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import core.framework.license.ServiceState;
import fingerprint.com.fingerprintrecognition.FingerprintMainActivity;
import fingerprint.com.fingerprintrecognition.WriteTxt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class H0_HomeFragment extends BaseFragment implements
		BusinessResponse, OnClickListener {
	// 拍照
	private Uri photoUri;
	/**
	 * The three request codes tell onActivityResult which capture finished, so they must stay
	 * distinct.
	 */
	protected static final int TAKE_PHOTO = 0;
	private final static int VIDEO_REQUEST_CODE = 1; // 录像的响应码
	private final static int RECORD_AUDIO = 2; // 录音的响应码
	protected Context mContext;

	/**
	 * Built anew on each share tap, and only when an app id is configured.
	 */
	private IWXAPI weixinAPI = null;
	Bitmap shareImage;
	/**
	 * Root for the Picture, Video, Music and Doc subfolders, with a trailing slash so a folder
	 * name can be appended directly; onCreateView replaces this default with the context's files
	 * directory.
	 */
	public String jiami360_dirPath = "/data/data/com.ZENVONOR.JIAMI360/files/";

	private ImageView equipment;
	private ImageView menu_left;

	// 首页菜单图片
	private static final int[] ITEM_DRAWABLES = {
			R.drawable.composer_encrypt, R.drawable.composer_null,
			R.drawable.composer_camera, R.drawable.composer_null,
			R.drawable.composer_video, R.drawable.composer_null,
			R.drawable.composer_music, R.drawable.composer_null,
			R.drawable.composer_write, R.drawable.composer_null,
			R.drawable.composer_thought };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 允许布局延伸到屏幕边界之外
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		View mainView = inflater.inflate(R.layout.h0_home, null);

		//循环播放代码
		final VideoView videoview = mainView.findViewById(R.id.videoview);
		// An android.resource URI made from the package name and the raw resource id lets
		// VideoView open the bundled clip.
		final String videopath = Uri.parse("android.resource://"+getActivity().getPackageName()+"/"+R.raw.homevideo).toString();
		videoview.setVideoPath(videopath);
		videoview.start();
//		视频播放完成后自动播放代码
		videoview.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// onPrepared runs after each setVideoPath, so looping is switched on again every
				// time the clip is reloaded.
				mediaPlayer.start();
				mediaPlayer.setLooping(true);
			}
		});
		videoview.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// If completion is still reported, reloading the path restarts the clip from the
				// beginning.
				videoview.setVideoPath(videopath);
				videoview.start();
			}

		});

		
		mContext = getActivity();
		// Any path built from jiami360_dirPath before this line uses the hardcoded default
		// instead.
		jiami360_dirPath = getActivity().getFilesDir() + "/";

		// Unless searchState is 7, it is set to 8 before the addstart broadcast is sent, then
		// FspServer is set and searchState ends at 2.
		if (ServiceState.searchState != 7) {

			Intent intent = new Intent("SearchActivity.handler.stop");
			getActivity().sendBroadcast(intent);

			ServiceState.searchState = 8;
			Intent intentSage = new Intent(
					"SearchActivity.handler.addstart");
			getActivity().sendBroadcast(intentSage);

			LogIn.FspServer = "m.sage.top";
			ServiceState.searchState = 2;

		}
		equipment = mainView.findViewById(R.id.equipment);
		equipment.setOnClickListener(this);
		
		menu_left=mainView.findViewById(R.id.menu_left);
		menu_left.setOnClickListener(this);


		ArcMenu arcMenu2 = mainView.findViewById(R.id.arc_menu_2);
		initArcMenu(arcMenu2, ITEM_DRAWABLES);

		return mainView;
	}

	/**
	 * Handles the two header icons by view id; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_left:
			Intent intent = new Intent(getActivity(),
					E0_ProfileActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		case R.id.equipment:
			Intent in = new Intent(getActivity(), B0_IndexActivity.class);
			startActivity(in);
			break;

		default:
			break;
		}
	}

	/**
	 * Adds one ImageView per drawable, and each listener captures its own index. With 11 drawables
	 * the positions run 0 to 10. Odd positions use the composer_null image and match no branch, so
	 * after the sign-in checks and the broadcasts they do nothing more.
	 */
	private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
		final int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(getActivity());
			item.setImageResource(itemDrawables[i]);

			final int position = i;
			menu.addItem(item, new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences share = getActivity()
							.getSharedPreferences("userInfo",
									Context.MODE_PRIVATE);
					// An empty default means no one is signed in, and the sign-in screen slides up
					// in place of the action.
					String uid = share.getString("uid", "");
					// 未登录先登录，开启指纹且未验证时先验证指纹
					if (uid.equals("")) {
						Intent intent = new Intent(getActivity(),
								A0_SigninActivity.class);

						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_buttom_in,
								R.anim.push_buttom_out);
					} else if (share.getBoolean("isLaContext", false)
							&& !share.getBoolean("laContext", false)) {
						// isLaContext turns the fingerprint lock on and laContext records that the
						// check passed; with the lock on but not passed, the fingerprint screen
						// opens instead of the action.
						Intent it = new Intent(getActivity(),
								FingerprintMainActivity.class);
						startActivity(it);
					} else {
						// The same stop/addstart sequence as in onCreateView runs again before
						// every action. Any exception is swallowed, so the action below still
						// runs.
						try {
							if (ServiceState.searchState != 7) {

								Intent intent = new Intent(
										"SearchActivity.handler.stop");
								getActivity().sendBroadcast(intent);

								ServiceState.searchState = 8;
								Intent intentSage = new Intent(
										"SearchActivity.handler.addstart");
								getActivity().sendBroadcast(intentSage);

								LogIn.FspServer = "m.sage.top";
								ServiceState.searchState = 2;

							}
						} catch (Exception e) {
						}

						// Reads the preferences again and repeats the checks before opening the
						// strongbox file list, so each of these branches ends in the fingerprint,
						// list or sign-in screen.
						if (position == 0) {
							share = getActivity()
									.getSharedPreferences("userInfo",
											Context.MODE_PRIVATE);
							uid = share.getString("uid", "");
							if (!uid.equals("")) {
								boolean isLaContext = share.getBoolean(
										"isLaContext", false);
								if (isLaContext) {
									boolean laContext = share.getBoolean(
											"laContext", false);
									if (!laContext) {
										Intent it = new Intent(getActivity(),
												FingerprintMainActivity.class);
										startActivity(it);
									} else {
										try {
											if (ServiceState.searchState != 7) {

												Intent intent = new Intent(
														"SearchActivity.handler.stop");
												getActivity().sendBroadcast(intent);

												ServiceState.searchState = 8;
												Intent intentSage = new Intent(
														"SearchActivity.handler.addstart");
												getActivity().sendBroadcast(
														intentSage);

												LogIn.FspServer = "m.sage.top";
												ServiceState.searchState = 2;

											}
										} catch (Exception e) {
										}

										Intent intent = new Intent(getActivity(),
												FilesListActivity.class);
										intent.putExtra("type", "strongbox");
										startActivity(intent);
										getActivity().overridePendingTransition(
												R.anim.push_right_in,
												R.anim.push_right_out);
									}
								} else {
									try {
										if (ServiceState.searchState != 7) {

											Intent intent = new Intent(
													"SearchActivity.handler.stop");
											getActivity().sendBroadcast(intent);

											ServiceState.searchState = 8;
											Intent intentSage = new Intent(
													"SearchActivity.handler.addstart");
											getActivity()
													.sendBroadcast(intentSage);

											LogIn.FspServer = "m.sage.top";
											ServiceState.searchState = 2;

										}
									} catch (Exception e) {
									}

									Intent intent = new Intent(getActivity(),
											FilesListActivity.class);
									intent.putExtra("type", "strongbox");
									startActivity(intent);
									getActivity()
											.overridePendingTransition(
													R.anim.push_right_in,
													R.anim.push_right_out);
								}
							} else {
								Intent intent = new Intent(getActivity(),
										A0_SigninActivity.class);

								startActivity(intent);
								getActivity().overridePendingTransition(
										R.anim.push_buttom_in,
										R.anim.push_buttom_out);

							}

						} else if (position == 2) {
							// mkdir creates only the last folder, so the root from getFilesDir
							// must already exist. The photo itself goes to the cache first and is
							// moved here in onActivityResult.
							String picturePath = jiami360_dirPath + "Picture";
							java.io.File picturepath = new java.io.File(picturePath);
							if (!picturepath.exists()) {

								picturepath.mkdir();

							}

							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							// createImgFile also sets photoPath, which onActivityResult reads to
							// find the captured file, so it must run before the camera starts.
							File photoFile = createImgFile();
							photoUri = Uri.fromFile(photoFile);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
							startActivityForResult(intent, TAKE_PHOTO);

						} else if (position == 4) {
							Intent intent = new Intent();
							intent.setAction("android.media.action.VIDEO_CAPTURE");
							intent.addCategory("android.intent.category.DEFAULT");
							// The Video folder is prepared here, but the recording goes to the
							// external cache until the result arrives.
							String picturePath = jiami360_dirPath + "Video";
							java.io.File picturepath = new java.io.File(picturePath);
							if (!picturepath.exists()) {

								picturepath.mkdir();

							}

							String cacheDir = getActivity().getExternalCacheDir()
									.getPath();
							File file = new File(cacheDir);
							if (!file.exists()) {
								file.mkdirs(); // 创建文件夹
							}
							// photoPath is reused for video, for example cacheDir + "/VID_" + a
							// yyyyMMdd_HHmmss stamp + ".mp4", and the VIDEO_REQUEST_CODE result
							// moves it to Video/.
							photoPath = cacheDir
									+ "/VID_"
									+ new SimpleDateFormat("yyyyMMdd_HHmmss")
											.format(new Date()) + ".mp4";
							Uri value = Uri.fromFile(new File(photoPath));
							intent.putExtra(MediaStore.EXTRA_OUTPUT, value);
							startActivityForResult(intent, VIDEO_REQUEST_CODE);

						} else if (position == 6) {
							String picturePath = jiami360_dirPath + "Music";
							java.io.File picturepath = new java.io.File(picturePath);
							if (!picturepath.exists()) {

								picturepath.mkdir();

							}
							// No output location is given, so the recorder picks one and returns
							// its URI in the result Intent, which the RECORD_AUDIO case reads.
							Intent intent = new Intent(
									MediaStore.Audio.Media.RECORD_SOUND_ACTION);
							startActivityForResult(intent, RECORD_AUDIO);
						} else if (position == 8) {
							// The Doc folder is created before WriteTxt opens, with no result
							// expected back.
							String picturePath = jiami360_dirPath + "Doc";
							java.io.File picturepath = new java.io.File(picturePath);
							if (!picturepath.exists()) {

								picturepath.mkdir();

							}
							Intent intent = new Intent(getActivity(),
									WriteTxt.class);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_right_out);
						} else if (position == 10) {

							// The push secret is used as the SDK app id for both createWXAPI and
							// registerApp; when it is null the tap does nothing and shows no
							// message.
							if (AppConfig.getPushSecret(mContext) != null) {
								weixinAPI = WXAPIFactory.createWXAPI(mContext,
										AppConfig.getPushSecret(mContext));

								weixinAPI.registerApp(AppConfig
										.getPushSecret(mContext));

								Resources resource = getActivity()
										.getBaseContext().getResources();

								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = resource
										.getString(R.string.app_url);
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.description = "手机安全新标配，"
										+ resource.getString(R.string.app_name)
										+ "安全加密软件，一款拍照都能自动加密的APP";
								// The launcher icon is decoded from its resource stream for the
								// thumbnail, and any error while closing the stream is ignored.
								InputStream is = getResources().openRawResource(
										R.drawable.icon);

								shareImage = BitmapFactory.decodeStream(is);
								try {
									is.close();
								} catch (IOException e) {
								}
								// A failed decode leaves shareImage null, and the message is then
								// sent without a thumbnail; otherwise the icon is scaled to 150 by
								// 150 pixels before conversion.
								if (shareImage != null) {
									Bitmap thumbBmp = Bitmap.createScaledBitmap(
											shareImage, 150, 150, true);
									msg.thumbData = WeixinUtil.bmpToByteArray(
											thumbBmp, true);
								}

								SendMessageToWX.Req req = new SendMessageToWX.Req();
								// Unique per tap: with a clock of 12345 ms the transaction is
								// "webpage12345".
								req.transaction = buildTransaction("webpage");
								req.message = msg;
								// The scene is fixed to the timeline, so the first title branch
								// below is always the one taken; both branches set the same title.
								req.scene = SendMessageToWX.Req.WXSceneTimeline;

								if (req.scene == SendMessageToWX.Req.WXSceneTimeline) {
									msg.title = resource.getString(R.string.app_name)
											+ "\b：智能制造安全管理模块，给生活、工作带来安全高效！";
								} else {
									msg.title = resource.getString(R.string.app_name)
											+ "\b：智能制造安全管理模块，给生活、工作带来安全高效！";
								}

								// A missing client gives one toast, and an exception from sendReq
								// gives another.
								if (weixinAPI.isWXAppInstalled()) {
									if (weixinAPI != null) {
										try {
											weixinAPI.sendReq(req);
										} catch (Exception e) {

											Toast.makeText(
													mContext, "没成功调用微信客户端", Toast.LENGTH_LONG).show();
										}

									}
								} else {
									Toast.makeText(mContext,
											"未安装微信客户端", Toast.LENGTH_LONG).show();
								}
							}

						}
					}
				}
			});

		}
	}

	
	
	/**
	 * Adds the current time in milliseconds to the type, or uses the time alone when the type is
	 * null, so that each request gets a distinct transaction id.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Shared between the capture launchers and onActivityResult; a recreated fragment starts with
	 * both null.
	 */
	private String photoFileName;
	private String photoPath;

	/**
	 * Builds "IMG_" + a yyyyMMdd_HHmmss stamp + ".jpg" in the external cache, creates the empty
	 * file for the camera to fill, and records its absolute path in photoPath.
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImgFile() {
		photoFileName = "IMG_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss")
						.format(new Date()) + ".jpg";
		String cacheDir = getActivity().getExternalCacheDir().getPath();
		File file = new File(cacheDir);
		if (!file.exists()) {
			file.mkdirs(); // 创建文件夹
		}
		File tempFile = new File(cacheDir, photoFileName);
		try {
			if (tempFile.exists()) {
				// Two captures in the same second get the same name, so the older file is removed
				// before the new empty one is created.
				tempFile.delete();
			}
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		photoPath = tempFile.getAbsolutePath();
		return tempFile;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancel deletes whatever file photoPath names, whatever the request code, so a
		// cancelled photo removes the empty placeholder from createImgFile.
		if (resultCode == Activity.RESULT_CANCELED) {
			try {
				File f = new File(photoPath);

				if (f.exists()) {

					f.delete();
				}
			} catch (Exception e) {
			}
		} else {
			switch (requestCode) {
			case TAKE_PHOTO:

				// On success the cache copy is deleted, so the photo exists only in Picture/.
				if (copyFileToDir(photoPath, jiami360_dirPath + "Picture/")) {
					Toast.makeText(getActivity(), "已保存到保险箱！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "拍照异常！", Toast.LENGTH_SHORT).show();
				}

				break;
			case VIDEO_REQUEST_CODE:

				if (copyFileToDir(photoPath, jiami360_dirPath + "Video/")) {
					Toast.makeText(getActivity(), "已保存到保险箱！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "录像异常！", Toast.LENGTH_SHORT).show();
				}

				break;
			case RECORD_AUDIO:

				// A missing Intent or URI throws here and shows the error toast.
				try {
					Uri uri = data.getData();
					String filePath = uri.getPath();
					// A content URI's path names no file: the recording is read through the
					// resolver into the external cache under its display name, and moved on from
					// there like a file the recorder wrote.
					if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
						try (Cursor cursor = getActivity().getContentResolver().query(uri,
								new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null)) {
							// Only the first row's display name is used, and getName strips any
							// directory part, so the copy stays directly in the cache folder.
							cursor.moveToFirst();
							filePath = getActivity().getExternalCacheDir().getPath() + "/"
									+ new File(cursor.getString(0)).getName();
						}
						try (InputStream streamFrom = getActivity().getContentResolver().openInputStream(uri);
								OutputStream streamTo = new FileOutputStream(filePath)) {
							byte buffer[] = new byte[1024];
							int len;
							while ((len = streamFrom.read(buffer)) > 0) {
								streamTo.write(buffer, 0, len);
							}
						}
					}
					// A file URI's path is used as it is, and a content URI uses the cache copy
					// made above; in both cases the source is deleted after the move.
					if (copyFileToDir(filePath, jiami360_dirPath + "Music/")) {
						Toast.makeText(getActivity(), "已保存到保险箱！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "录音异常！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), "录音异常！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Moves rather than copies: it streams srcFile into destDir under the same name in 1 KB
	 * chunks, then deletes the source. It returns false on any exception, including a missing or
	 * null source.
	 */
	public static boolean copyFileToDir(String srcFile, String destDir) {
		File fileDir = new File(destDir);
		if (!fileDir.exists()) {
			// mkdir creates only the last directory, so destDir's parent must already exist.
			fileDir.mkdir();
		}
		try {
			// A null srcFile (photoPath unset in a fragment made anew) fails here and returns false.
			File filesrcFile = new File(srcFile);
			// When destDir already ends in "/", the name gets a double slash, as in
			// ".../Picture//IMG_x.jpg", which java.io.File reduces to a single separator.
			String destFile = destDir + "/" + filesrcFile.getName();
			// The streams are closed on every way out, an error in the copy included.
			try (InputStream streamFrom = new FileInputStream(srcFile);
					OutputStream streamTo = new FileOutputStream(destFile)) {
				byte buffer[] = new byte[1024];
				int len;
				while ((len = streamFrom.read(buffer)) > 0) {
					streamTo.write(buffer, 0, len);
				}
			}
			// The result of delete is not checked, so true is returned once the copy finishes even
			// if the source remains.
			filesrcFile.delete();
			return true;
		} catch (Exception e) {
			return false;
		}

	}

}
