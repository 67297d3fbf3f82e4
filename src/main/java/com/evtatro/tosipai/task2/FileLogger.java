/*
 * Logs to logcat when debug is set and appends to a daily file when writeToFile is set. The two
 * flags are independent, so a call can do either, both or neither. Every level method follows this
 * pattern and hands file output to writeLog, which packs the arguments into a BackgroundTask run
 * through TaskExecutor. configure copies the flags and directory from a LogConfig, and file writes
 * need that directory to be set first.
 */
package com.evtatro.tosipai.task2;

import android.util.Log;

import com.evtatro.tosipai.util.DateUtil;
import com.evtatro.tosipai.util.config.AppConfig2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileLogger {
	public static boolean debug = AppConfig2.sandboxEnabledDefault;// 是否开启调试
	public static boolean writeToFile = false;// 是否写入到文件
	private static String logDirectory;

	/**
	 * 文件日志记录器配置
	 * 
	 * @param config
	 */
	public static void configure(LogConfig config) {
		// A null config leaves every setting as it was.
		if (config != null) {
			debug = config.isDebug();
			writeToFile = config.isWriteToFile();
			logDirectory = config.getDirectory();
		}
	}

	public static void v(String tag, String msg) {
		if (debug) {
			Log.v(tag, msg);
		}
		if (writeToFile) {
			writeLog(tag, msg, null, "VERBOSE");
		}
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (debug) {
			Log.v(tag, msg, tr);
		}
		if (writeToFile) {
			writeLog(tag, msg, tr, "VERBOSE");
		}
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
		if (writeToFile) {
			writeLog(tag, msg, null, "debug");
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (debug) {
			Log.d(tag, msg, tr);
		}
		if (writeToFile) {
			writeLog(tag, msg, tr, "debug");
		}
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
		if (writeToFile) {
			writeLog(tag, msg, null, "INFO");
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (debug) {
			Log.i(tag, msg, tr);
		}
		if (writeToFile) {
			writeLog(tag, msg, tr, "INFO");
		}
	}

	public static void w(String tag, String msg) {
		if (debug) {
			Log.w(tag, msg);
		}
		if (writeToFile) {
			writeLog(tag, msg, null, "WARN");
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (debug) {
			Log.w(tag, msg, tr);
		}
		if (writeToFile) {
			writeLog(tag, msg, tr, "WARN");
		}
	}

	/**
	 * Only a throwable is logged here; the file entry gets an empty user message.
	 */
	public static void warn(String tag, Throwable tr) {
		if (debug) {
			Log.w(tag, tr);
		}
		if (writeToFile) {
			writeLog(tag, "", tr, "WARN");
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
		if (writeToFile) {
			writeLog(tag, msg, null, "ERROR");
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (debug) {
			Log.e(tag, msg, tr);
		}
		if (writeToFile) {
			writeLog(tag, msg, tr, "ERROR");
		}
	}

	public static void error(String tag, Throwable tr) {
		if (debug) {
			Log.e(tag, "", tr);
		}
		if (writeToFile) {
			writeLog(tag, "", tr, "ERROR");
		}
	}

	private static void writeLog(String tag, String message, Throwable t, String level) {
		// The four constructor arguments land in params in this order, and doInBackground reads
		// them back by index 0 to 3, so the two must change together.
		TaskExecutor.execute(new BackgroundTask<String, Object>(tag, message, t, level) {
			@Override
			public Object doInBackground() {
				OutputStream outStream = null;
				StringBuilder logBuilder;
				String tagName;
				String level;
				String logMsg;

				// Locking on the class serialises directory normalisation and file appends across
				// all FileLogger writes, so entries do not interleave.
				synchronized (FileLogger.class) {
					tagName = (String) params[0];
					logMsg = (String) params[1];
					Throwable t = (Throwable) params[2];
					level = (String) params[3];
					// Appends a separator once, so logs becomes logs/ and the file becomes logs/
					// plus the yyyy-MM-dd day stamp plus .log.
					if (!logDirectory.endsWith(File.separator)) {
						logDirectory = logDirectory + File.separator;
					}
					File file = new File(logDirectory + DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd") + ".log");
					try {
						if (!file.exists()) {
							file.createNewFile();
						}
						// true opens the file in append mode, so each entry is added to the end of
						// that day's file.
						outStream = new FileOutputStream(file, true);

						logBuilder = new StringBuilder();
						String logTime = DateUtil.formatDateTime(System.currentTimeMillis());
						String header = String.format("[%s][%s]: \r\nUser Message: %s\r\n", level, tagName, logMsg);
						String stack;
						if (t == null) {
							stack = "";
						} else {
							stack = "Throwable Message: " + t.getMessage() + "\r\n" + "Throwable StackTrace: " + stackTraceToString(t.getStackTrace());
						}
						// Entry layout: the time, then a header with level, tag and message, then
						// the throwable's message and one line per stack frame if a throwable is
						// present, then a blank line. All lines are CRLF-separated and written as
						// UTF-8.
						logBuilder.append(logTime).append("\r\n").append(header).append(stack).append("\r\n");
						outStream.write(logBuilder.toString().getBytes("utf-8"));
						outStream.flush();
					} catch (Exception e) {
						// Write failures are printed and swallowed, so the caller never sees them;
						// the finally block still closes the stream.
						e.printStackTrace();

					} finally {
						try {
							if (outStream != null) {
								outStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return null;
			}
		});
	}

	/**
	 * Each frame's toString followed by CRLF; an empty array gives an empty builder.
	 */
	public static StringBuilder stackTraceToString(StackTraceElement[] elements) {
		StringBuilder sb = new StringBuilder();
		for (StackTraceElement ste : elements) {
			sb.append(ste.toString()).append("\r\n");
		}
		return sb;
	}

}
