/*
 * Holds one process-wide fixed thread pool that runs upload tasks. execute wraps an entity in a
 * WorkThread and submits it. The WorkThread's call only invokes the IUploadListener already
 * attached to that entity and then returns the entity. The submitted FutureTask is not kept, so
 * callers never see its result.
 */
package net.dravator.temp.upload.pool;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

import net.dravator.temp.upload.UploadFileEntity;

/**
 * 上传线程池
 */

public class UploadThreadPool {

    /**
     * Created eagerly when the class loads, so every caller shares one pool.
     */
    private static UploadThreadPool uploadThreadPool = new UploadThreadPool();
    private ExecutorService executorService;

    public static UploadThreadPool getInstance() {
        return uploadThreadPool;
    }

    private UploadThreadPool() {
        /**
         * 初始化线程池
         */
        executorService = Executors.newFixedThreadPool(CpuCores.getNumCores(), new DefaultThreadFactory());
    }

    public void execute(final UploadFileEntity uploadFileEntity) {

        WorkThread workThread = new WorkThread(uploadFileEntity);
        /**
         * 主要是重写isDone方法
         */
        FutureTask<UploadFileEntity> futureResult = new FutureTask<UploadFileEntity>(workThread) {
            @Override
            public boolean isDone() {
                return super.isDone();
            }
        };
        executorService.submit(futureResult);
    }


    private static class DefaultThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // One step below normal priority, so uploads give way to normal-priority threads.
            t.setPriority(Thread.NORM_PRIORITY - 1);


            return t;
        }
    }

    public class WorkThread implements Callable<UploadFileEntity> {

        IUploadListener uploadListener;
        UploadFileEntity uploadFileEntity;

        public WorkThread(UploadFileEntity uploadFileEntity) {
            this.uploadFileEntity = uploadFileEntity;
        }

        @Override
        public UploadFileEntity call() throws Exception {
            // Relies on a listener being set on the entity before execute; otherwise this throws
            // and the failure stays inside the unread FutureTask.
            uploadFileEntity.getUploadListener().upload(uploadFileEntity);
            return uploadFileEntity;
        }

    }

    public interface IUploadListener {
        void upload(UploadFileEntity uploadFileEntity);
    }

}
