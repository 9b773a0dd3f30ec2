/*
 * Returns the processor count reported by the runtime, which can change while the app runs.
 */
package net.dravator.temp.upload.pool;

/**
 * CPU 核数 (上传线程池大小)
 */
public class CpuCores {

	public static int getNumCores() {
		return Runtime.getRuntime().availableProcessors();
	}
}
