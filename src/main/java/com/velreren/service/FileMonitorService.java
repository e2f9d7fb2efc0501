package com.velreren.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.FileObserver;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FileMonitorService extends Service {

	private static List<FileEventObserver> watchers = new ArrayList<FileEventObserver>();
	private static List<String> deletePaths = new ArrayList<String>();
	private int watchState = 0; // 0 -> stoped 1 -> runing
	
	// 监控目录
	public void addWatch(String path, int mask) {
		// A folder that is not there is not watched.
		if (scanDirectories(path)) {
			watch(path);
		}

	}

	// One observer a folder.
	private void watch(String dir) {
		for (FileEventObserver watcher : watchers) {
			if (watcher.path.equals(dir)) {
				return;
			}
		}
		FileEventObserver watcher = new FileEventObserver(dir);
		watchers.add(watcher);
	}
	
	public void start() {
		if (watchState == 0) {
			startWatching();			
		}
	}
	
	public void stop() {
		if (watchState == 1) {
			for (FileEventObserver watcher : watchers) {
				watcher.stopWatching();
			}
			watchState = 0;
		}
	}
	
	public class LocalBinder extends Binder {
		public FileMonitorService getService() {
			// Return this instance so clients can call public methods
			return FileMonitorService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("RtService", "onDestroy");
		
		stop();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If killed, the service is restarted with the last intent redelivered
		return START_REDELIVER_INTENT;
	}

	private boolean scanDirectories(String path) {
		LinkedList<File> list = new LinkedList<File>();

		File file = new File(path);
		File[] files = file.listFiles();
		if (files == null) {
			return false;
		}
		
		for (int i=0; i<files.length; i++) {
			if (files[i].isDirectory()) {
				list.add(files[i]);
			}
		}
		
		while (!list.isEmpty()) {
			File f = list.removeFirst();
			if (f.isDirectory()) {
				watch(f.getAbsolutePath());

				File[] fs = f.listFiles();
				if (fs == null)
					continue;
				
				for (int i=0; i<fs.length; i++) {
					if (fs[i].isDirectory()) {
						list.add(fs[i]);
					}
				}
			}
		}
		
		return true;
	}

	class FileEventObserver extends FileObserver {
		private String path;
		
		public FileEventObserver(String watchedPath) {
			super(watchedPath);
			this.path = watchedPath;
		}

		@Override
		public void onEvent(int event, String path) {
			int eventType = event & FileObserver.ALL_EVENTS;
			String fullPath = this.path + "/" + path;
			
			// 文件写入后关闭
			if (eventType == FileObserver.CLOSE_WRITE) {
				boolean flag = false;
				if (fullPath.contains("/fspdir/")) {
					flag = !fullPath.endsWith("") && !fullPath.endsWith(".Flag");
				} else {
					// 检查图片文件
					flag = (fullPath.endsWith(".jpg") || fullPath.endsWith(".png")) && !fullPath.contains("");
				}

				if (flag) {
					if (!new File(fullPath + ".Flag").exists()) {
						Intent intent = new Intent("SearchActivity.handler.encrypt");
						intent.putExtra("File", fullPath);
						sendBroadcast(intent);
						Log.d("RtService", "event: 文件或目录被创建, path: " + fullPath);
					}
				}
			}

			// 文件未写入即关闭：删除待删除列表中的文件
			if (eventType == FileObserver.CLOSE_NOWRITE) {
				Iterator<String> it = deletePaths.iterator();
				while (it.hasNext()) {
					String deletePath = it.next();
					if (fullPath.equalsIgnoreCase(deletePath)) {
						//删除文件
						if (new File(fullPath).delete()) {
							it.remove();
							Log.d("RtService", "删除文件成功 " + deletePath);
						} else {
							Log.d("RtService", "删除文件失败 " + deletePath);
						}
					} 
				}
			}
		}
	}
	
	public void startWatching() {
		if (watchState == 0) {
			for (FileEventObserver watcher : watchers) {
				watcher.startWatching();
			}
			
			watchState = 1;
		}		
	}
	
	public void addDeletePath(String path) {
		deletePaths.add(path);
	}	
}
