package com.evtatro.tosipai.task2;

public class LogConfig {
	private boolean debug;
	private boolean writeToFile;
	private String directory;

	/**
	 * 默认是：debug = true, writeToFile = false
	 */
	public LogConfig() {
		debug = true;// 是否开启调试
		writeToFile = false;// 是否写入到文件
	}

	/**
	 * @return 是否开启调试
	 */
	public boolean isDebug() {
		return debug;
	}

	/**
	 * @param debug
	 *            是否开启调试
	 */
	public LogConfig setDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	/**
	 * @return 是否写入到文件
	 */
	public boolean isWriteToFile() {
		return writeToFile;
	}

	/**
	 * @param writeToFile
	 *            是否写入到文件
	 */
	public LogConfig setWriteToFile(boolean writeToFile) {
		this.writeToFile = writeToFile;
		return this;
	}

	/**
	 * @return Log文件的写入路径
	 */
	public String getDirectory() {
		return directory;
	}

	/**
	 * @param directory
	 *            Log文件的写入路径
	 */
	public LogConfig setDirectory(String directory) {
		this.directory = directory;
		return this;
	}

}
