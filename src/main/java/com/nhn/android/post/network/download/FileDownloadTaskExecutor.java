/*
 * Schedules file downloads through a FIFO queue that holds at most QUEUE_MAX_SIZE (10) options,
 * and starts a new queued task only while fewer than RUNNING_TASK_SIZE (1) tasks are registered.
 * addQueue rejects an option whose key is already queued or running, then hands the option to a
 * new thread that puts it on the queue. init() starts a check thread that waits for the gate flag
 * and a free slot, closes the gate, takes the next option and posts it to a Handler. The Handler
 * checks free space, registers the task by key, runs it through AsyncExecutor and reopens the
 * gate. The slot frees only when removeTask drops the key, and finish() stops the check thread.
 */
package com.nhn.android.post.network.download;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.post.network.utils.DeviceStorageUtils;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 파일 다운로드 작업을 관리하는 클래스.
 * 
 */
public class FileDownloadTaskExecutor {

    /**
     * hasFreeTaskSlot compares against this limit, so the queue path waits until removeTask drops
     * the current task; startDownloadTaskDirectly does not count against it.
     */
    public static final int RUNNING_TASK_SIZE = 1;
    /**
     * Capacity of downloadQueue; an eleventh put blocks its put thread until the check thread
     * takes an option.
     */
    public static final int QUEUE_MAX_SIZE = 10;

    /**
     * Shared by the put threads, the check thread and the duplicate scan; the blocking queue
     * handles concurrent put and take itself.
     */
    private static LinkedBlockingQueue<FileDownloadOption> downloadQueue = new LinkedBlockingQueue<FileDownloadOption>(QUEUE_MAX_SIZE);
    private static Runnable queueTakeRunnable;
    private static Handler taskExecuteHandler;
    private static Thread queueCheckThread;

    /**
     * Registered downloads by key; all reads and writes hold the class lock, because the Handler,
     * the check thread and callers reach it from different threads.
     */
    private static HashMap<String, FileDownloadTask> runningTasks = new HashMap<String, FileDownloadTask>();

    /**
     * Gate that lets the check thread take only one option at a time; the check thread clears it
     * and the Handler sets it again, and volatile makes each change visible to the other thread.
     */
    private static volatile boolean taskExecuteHandlerKey = true;

    static {

        queueTakeRunnable = new Runnable() {
            public void run() {

                // The loop retries without waiting while the gate is closed or no slot is free,
                // and ends on interrupt, either here or when take throws.
                while (!Thread.currentThread().isInterrupted()) {

                    if (taskExecuteHandlerKey) {

                        if (hasFreeTaskSlot()) {
                            // Closing the gate before take stops the loop from taking a second
                            // option before the Handler has registered the first, which
                            // hasFreeTaskSlot could not yet see.
                            taskExecuteHandlerKey = false;

                            Message threadMessage = new Message();
                            try {
                                // take blocks while the queue is empty; the task is created and
                                // started on the Handler's thread rather than on this one.
                                threadMessage.obj = downloadQueue.take();
                                taskExecuteHandler.sendMessage(threadMessage);
                            } catch (InterruptedException e) {
                                // Reopening the gate before exiting lets a check thread started by
                                // a later init() take options again.
                                taskExecuteHandlerKey = true;
                                return;
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * 다운로드 스레드 실행. 내부에서 지속적으로 다운로드 큐를 체크하여 다운로드 작업을 실행한다.
     */
    public static void init() {

        // The Handler binds to the Looper of the thread that calls init(), so the task checks and
        // starts happen on that thread.
        taskExecuteHandler = new Handler() {
            public void handleMessage(Message resultMessage) {

                if (resultMessage.obj == null) {
                    return;
                }

                if (resultMessage.obj instanceof FileDownloadOption == false) {
                    return;
                }

                FileDownloadOption fileDownloadOption = (FileDownloadOption) resultMessage.obj;

                // If there is not enough free space for this option's size, this option and every
                // waiting option are dropped, and the gate reopens so later additions can run.
                if (!DeviceStorageUtils.checkDeviceFreeSpaceFor(fileDownloadOption.getDownloadFileSize())) {
                    // 저장할 용량이 없을시에는 Queue를 초기화 한다.
                    downloadQueue.clear();
                    taskExecuteHandlerKey = true;
                    return;
                }

                FileDownloadTask task = new FileDownloadTask(fileDownloadOption);

                // An option with a null key is dropped without starting; the task built above is
                // discarded.
                if (runningTasks == null || fileDownloadOption == null || fileDownloadOption.getDownloadTaskKey() == null) {
                    taskExecuteHandlerKey = true;
                    return;
                }

                synchronized (FileDownloadTaskExecutor.class) {
                    // If the key is already registered, the existing entry stays, but the new task
                    // still runs below.
                    if (!runningTasks.containsKey(fileDownloadOption.getDownloadTaskKey())) {
                        runningTasks.put(fileDownloadOption.getDownloadTaskKey(), task);
                    }
                }

                AsyncExecutor.execute(task);
                // The task is registered by now, so hasFreeTaskSlot stays false until removeTask
                // drops it, even though the gate is open.
                taskExecuteHandlerKey = true;
            }
        };

        queueCheckThread = new Thread(queueTakeRunnable);
        queueCheckThread.start();
    }

    /**
     * 다운로드 작업을 다운로드 큐에 넣는다. 다운로드 큐는 FIFO 형태로 구성된다.
     * 
     * @param fileDownloadOption 다운로드 옵션
     */
    public static FileDownloadConstants.FileDownloadExecuteResult addQueue(final FileDownloadOption fileDownloadOption) {

        if (downloadQueue == null) {
            downloadQueue = new LinkedBlockingQueue<FileDownloadOption>(QUEUE_MAX_SIZE);
        }

        // The duplicate check covers both queued and registered keys; on a match nothing is
        // queued.
        if (isDuplicatedDownloadOption(fileDownloadOption)) {
            // 동일한 다운로드 키가 있을 경우 대기열에 넣지 않음.
            return FileDownloadConstants.FileDownloadExecuteResult.FAIL_DOWNLOAD_KEY_DUPLICATED;
        }

        // put runs on its own thread because it blocks while the queue is full; SUCCESS means the
        // put was started, not that the option is already in the queue.
        Runnable putThreadLoop = new Runnable() {
            public void run() {

                try {
                    downloadQueue.put(fileDownloadOption);
                } catch (InterruptedException e) {

                }
            }
        };

        Thread putThread = new Thread(putThreadLoop);
        putThread.start();

        return FileDownloadConstants.FileDownloadExecuteResult.SUCCESS;
    }

    /**
     * 실행 중인 task를 해제한다.
     * 
     * @param key 실행중인 task의 key값.
     */
    public static synchronized void removeTask(String key) {

        // Dropping the key frees the slot the check thread is waiting on; an unknown key changes
        // nothing.
        if (runningTasks != null && runningTasks.size() > 0) {

            if (runningTasks.containsKey(key)) {
                runningTasks.remove(key);
            }
        }
    }

    /**
     * 실행중인 task를 key값으로 검색하여 리턴한다.
     */
    public static synchronized FileDownloadTask getRunningTaskByKey(String key) {

        // Stays null when no task is registered under the key.
        FileDownloadTask runningTask = null;

        if (runningTasks != null && runningTasks.size() > 0) {

            if (runningTasks.containsKey(key)) {
                runningTask = runningTasks.get(key);
            }
        }

        return runningTask;
    }

    /**
     * 실행중인 모든 task를 리턴한다.
     * 
     * @return 실행중인 다운로드 task List
     */
    public static synchronized List<FileDownloadTask> getAllRunningTasks() {
        // Builds a new list in HashMap iteration order, which is unspecified; changing the list
        // does not change the registry.
        List<FileDownloadTask> runningTaskList = new ArrayList<FileDownloadTask>();

        Iterator<String> iterator = runningTasks.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();

            runningTaskList.add(runningTasks.get(key));
        }

        return runningTaskList;
    }

    /**
     * Interrupting also ends a take blocked on an empty queue; queued options and registered tasks
     * remain. init() must have run first, since only it sets queueCheckThread.
     */
    public static void finish() {
        queueCheckThread.interrupt();
    }

    /**
     * 다운로드 실행 Thread를 거치지 않고 바로 다운로드를 실행한다.
     * 
     * @param fileDownloadOption 다운로드 옵션
     */
    public static FileDownloadTask startDownloadTaskDirectly(FileDownloadOption fileDownloadOption) {

        // Bypasses the queue, the gate and the slot limit; returns null without starting when
        // there is not enough space.
        if (!DeviceStorageUtils.checkDeviceFreeSpaceFor(fileDownloadOption.getDownloadFileSize())) {
            return null;
        }

        FileDownloadTask task = new FileDownloadTask(fileDownloadOption);

        synchronized (FileDownloadTaskExecutor.class) {
            if (fileDownloadOption.getDownloadTaskKey() != null) {
                // Replaces any task already registered under the same key; a null key still runs
                // the task, but it is never registered.
                runningTasks.put(fileDownloadOption.getDownloadTaskKey(), task);
            }
        }

        AsyncExecutor.execute(task);
        return task;

    }

    /**
     * 동일 다운로드 키가 이미 대기열에 있거나 다운로드 실행중인지 여부 판단
     */
    private static synchronized boolean isDuplicatedDownloadOption(FileDownloadOption downloadOption) {

        // The queue is always scanned; when StringUtils.isEmpty reports the key empty, only that
        // scan counts, otherwise registered keys are checked too.
        boolean foundDuplicatedOption = isDownloadOptionContainsInQueue(downloadOption);

        if (StringUtils.isEmpty(downloadOption.getDownloadTaskKey())) {
            return foundDuplicatedOption;
        }

        foundDuplicatedOption |= runningTasks.containsKey(downloadOption.getDownloadTaskKey());
        return foundDuplicatedOption;
    }

    /**
     * 현재 Queue 에 이미 동일한 다운로드키로 된 다운로드 옵션이 추가되었는지 체크한다.
     * 
     * @param downloadOption 현재 체크하고자 하는 다운로드 옵션
     * @return 동일한 다운로드 옵션 추가 여부
     */
    private static boolean isDownloadOptionContainsInQueue(FileDownloadOption downloadOption) {
        // Iteration over a LinkedBlockingQueue does not throw while put threads add to it; the
        // class lock held by the caller does not guard the queue.
        for (FileDownloadOption option : downloadQueue) {
            if (StringUtils.equals(option.getDownloadTaskKey(), downloadOption.getDownloadTaskKey())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Synchronized so that the check thread reads the map under the same lock used for writes.
     */
    private static synchronized boolean hasFreeTaskSlot() {
        return runningTasks.size() < RUNNING_TASK_SIZE;
    }

    /**
     * Returns the live queue; changes made through it alter what the check thread takes.
     */
    public static LinkedBlockingQueue<FileDownloadOption> getCurrentQueue() {
        return downloadQueue;
    }

}
