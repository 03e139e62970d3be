/*
 * Foreground service that runs a CineEncoder export for a bound client and mirrors its progress in
 * a notification. A client binds, gets the service from LocalBinder and calls encode, which
 * registers its Callback, starts the foreground notification and begins encoding. encoderListener
 * then updates the notification and forwards each event to the callback. Unbinding clears the
 * callback, so later events only touch notifications. stopEncoding cancels the export, and
 * stopService leaves the foreground state and stops the service.
 */
package com.navercorp.cineditor.encoder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Binder
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.navercorp.cineditor.R
import com.navercorp.cineditor.data.video.DeviceSupportList
import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel

import timber.log.Timber

class EncodingService : Service() {

  interface Callback {
    fun onProgress(progress: Int)
    fun onEncodingFinished(path: String)
    fun onException(exception: Exception?)
    fun onCanceled()
  }

  companion object {
    /**
     * Progress uses ENCODING_NOTIFY_ID, the foreground notification; results use
     * COMPLETE_NOTIFY_ID so they stay after stopForeground(true) removes the foreground one.
     */
    const val ENCODING_NOTIFY_ID = 1001
    const val COMPLETE_NOTIFY_ID = 1002

    fun getIntent(context: Context) = Intent(context, EncodingService::class.java)
  }

  /**
   * Bound clients receive this binder and read service from it to call encode and stopEncoding
   * directly.
   */
  inner class LocalBinder : Binder() {
    internal val service: EncodingService
      get() = this@EncodingService
  }

  private val notificationManager: NotificationManager by lazy {
    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  }
  /**
   * The channel is created before the builder is first used, and its id must match the "cineditor"
   * passed here.
   */
  private val notificationBuilder: NotificationCompat.Builder by lazy {
    createNotificationChannel()
    NotificationCompat.Builder(applicationContext, "cineditor")
  }

  private val binder = LocalBinder()
  private val encoderListener = object : CineEncoder.EncoderListener() {
    // Set by encode and cleared in onUnbind; events arriving while it is null update only the
    // notification.
    var callback: Callback? = null

    override fun onProgress(progress: Int) {
      super.onProgress(progress)
      notificationBuilder
          .setProgress(100, progress, false)
          .setContentText(applicationContext.getString(R.string.cineditor_notification_encoding, progress))
      notificationManager.notify(ENCODING_NOTIFY_ID, notificationBuilder.build())
      callback?.onProgress(progress)
    }

    override fun onCanceled() {
      super.onCanceled()

      notificationManager.cancel(ENCODING_NOTIFY_ID)
      callback?.onCanceled()
    }

    override fun onFinished(outputPath: String) {
      super.onFinished(outputPath)

      DeviceSupportList.addSupportFile(outputPath)

      // A zero max with zero progress removes the progress bar from the reused builder.
      notificationBuilder
          .setProgress(0, 0, false)
          .setContentText(applicationContext.getString(R.string.cineditor_notification_complete))
      notificationManager.notify(COMPLETE_NOTIFY_ID, notificationBuilder.build())
      startMediaScanner(outputPath)

      callback?.onEncodingFinished(outputPath)
    }

    override fun onException(exception: Exception?) {
      super.onException(exception)

      notificationBuilder
          .setProgress(0, 0, false)
          .setContentText(applicationContext.getString(R.string.cineditor_notification_error))
      notificationManager.notify(COMPLETE_NOTIFY_ID, notificationBuilder.build())
      callback?.onException(exception)
      Timber.e(exception)
    }
  }

  override fun onBind(intent: Intent?): IBinder? {
    return binder
  }

  override fun onUnbind(intent: Intent?): Boolean {
    encoderListener.callback = null
    return super.onUnbind(intent)
  }

  fun encode(storyboard: StoryboardModel, outputPath: String, callback: Callback) {
    // The callback and the foreground notification are set before encoding starts, so events
    // raised during encoding reach both.
    encoderListener.callback = callback
    showNotification()
    CineEncoder.encode(applicationContext, storyboard, outputPath, encoderListener)
  }

  fun stopEncoding() {
    CineEncoder.cancel()
  }

  fun stopService() {
    stopForeground(true)
    stopSelf()
  }

  /**
   * Swiping the app away ends the service; onDestroy then cancels any running export.
   */
  override fun onTaskRemoved(rootIntent: Intent?) {
    stopService()
    super.onTaskRemoved(rootIntent)
  }

  override fun onDestroy() {
    stopEncoding()
    super.onDestroy()
  }

  private fun createNotificationChannel() {
    val channelName = getString(R.string.cineditor_notification_channel_name)
    val importance = NotificationManager.IMPORTANCE_LOW
    val channel = NotificationChannel("cineditor", channelName, importance)
    channel.setShowBadge(false)
    notificationManager.createNotificationChannel(channel)
  }

  private fun showNotification() {
    val launchIntent =
      packageManager.getLaunchIntentForPackage(applicationContext.packageName)
    launchIntent?.`package` = null
    // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with request code 0 and replaces its
    // extras.
    val contentIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    val appInfo = packageManager.getApplicationInfo(applicationContext.packageName, 0)
    val title = packageManager.getApplicationLabel(appInfo)

    notificationBuilder
        .setSmallIcon(appInfo.icon)
        .setContentTitle(title)
        .setContentText(getString(R.string.cineditor_notification_encoding, 0))
        .setContentIntent(contentIntent)
        .setProgress(100, 0, false)
        .setVibrate(null)
        .setAutoCancel(true)

    startForeground(ENCODING_NOTIFY_ID, notificationBuilder.build())
  }

  private fun startMediaScanner(outputPath: String) {
    // Registers the finished file with the media store as video/mp4; the scan result is ignored.
    MediaScannerConnection.scanFile(
        applicationContext, arrayOf<String>(outputPath), arrayOf<String>("video/mp4")
    ) { _, _ -> }
  }
}
