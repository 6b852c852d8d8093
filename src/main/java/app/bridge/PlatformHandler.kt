/*
 * Bundles many unrelated callbacks in one class: each instance carries a kind fixed at
 * construction and a target that every method casts to the type it needs, so an instance only
 * works through the methods that match its target. Some constructors also create the target, or
 * attach the instance to a named message channel. onMethodCall dispatches on kind, either to
 * system channel calls answered through a host or to process-text calls. Other methods cover codec
 * input, a single-segment index, action mode insets, swipe dismissal, audio attributes, push
 * message conversion, network transport labels and a depth-ordered stack of byte pieces.
 */
package app.bridge

import accessibility.ViewCommand
import appcompat.DelegateImpl
import audio.AudioEventDispatcher
import audio.AudioRenderer
import audio.DispatchTask
import backhandling.BackDispatcherOwner
import barcode.BarcodeOptionsInfo
import barcode.ClientType
import barcode.LogEventBuilder
import barcode.LogEventProducer
import barcode.ScannerEvent
import barcode.ScannerEventBuilder
import bridgeutil.ChannelOwner
import callback.ResultCallback
import channel.Call
import channel.CallHandler
import channel.CallResult
import channel.Channel
import channel.Messenger
import channel.StandardCodec
import clientinfo.ClientInfo
import codec.BufferEnqueuer
import completion.CancelledError
import completion.CompletionListener
import coroutine.Scope
import coroutine.Scopes
import crypto.JceEngine
import crypto.JcePolicy
import dash.SegmentIndex
import dashmanifest.RangedUri
import decoder.CryptoConfig
import decoder.CryptoInfo
import drm.DrmEventDispatcher
import drm.DrmSessionError
import embedding.BackHandlingDelegate
import engine.DartMessenger
import eventlog.LoggedEvent
import functions.DataProducer
import geometry.InsetValues
import handlers.CallHandlerAdapter
import media.MediaConstants
import mediautil.Logger
import platformplugin.PlatformHost
import player.PlayerImpl
import processtext.ProcessTextHandler
import pushclient.HostConfig
import pushclient.HostRequest
import rustorepush.MessageMapper
import rustorepush.PushMessage
import rustorepush.PushNotification
import systemchannel.ChannelReply
import systemchannel.ClipboardFormat
import systemchannel.HapticKind
import systemchannel.Orientation
import systemchannel.SoundKind
import systemchannel.UiMode
import taskcompat.TaskDescriptions
import viewcompat.InsetsBuilderImpl
import viewcompat.InsetsCompat
import viewcompat.InsetsCompatBuilder
import viewcompat.InsetsListener
import viewcompat.ViewInsetsApi
import vkpush.RemoteMessage
import vkpush.RemoteNotification
import widget.ChromeStyle
import widget.ViewUtils

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.media.AudioAttributes
import android.media.MediaCodec
import android.net.NetworkCapabilities
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout

import androidx.media.AudioAttributesImpl
import androidx.media.AudioAttributesImplApi21

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.l1_2
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.r0_2
import com.google.android.material.behavior.SwipeDismissBehavior
import com.vk.push.common.AppInfo

import java.lang.reflect.Method
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.UUID

import javax.crypto.NoSuchPaddingException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Shared handler whose behaviour is selected by kind; target holds the object it works on.
open class PlatformHandler : ResultCallback, MessageMapper, LogEventProducer, JcePolicy, BufferEnqueuer, CallHandler, ViewCommand, com.dexterous.flutterlocalnotifications.h_2, SegmentIndex, InsetsListener, CompletionListener, io.flutter.plugin.editing.a_2
{
  // Fixed at construction. In onMethodCall, 18 selects the system channel branch and every other
  // value selects the process-text branch. The int-only constructor also uses it to choose which
  // target to create.
  @JvmField
  val kind: Int

  // Each method casts this to its own expected type, so it must hold the matching object. Examples
  // are a MediaCodec for the queue methods, an ArrayDeque for appendBytes, or an
  // AudioAttributes.Builder for the audio setters.
  @JvmField
  var target: Any? = null

  constructor(target: Any?, kind: Int)
  {
    this.kind = kind
    this.target = target
  }

  // Builds one log event. The client type comes from the global client info and the scanner
  // options come from the target, so the target must be a BarcodeOptionsInfo.
  override fun produceEvent(): LoggedEvent
  {
    val builder = LogEventBuilder()
    // A thick client is reported as TYPE_THICK, and any other client as TYPE_THIN.
    val clientType = if(ClientInfo.isThickClient()) ClientType.TYPE_THICK else ClientType.TYPE_THIN
    val options = target as BarcodeOptionsInfo
    builder.clientType = clientType
    val scannerBuilder = ScannerEventBuilder()
    scannerBuilder.options = options
    builder.scannerEvent = ScannerEvent(scannerBuilder)
    return LoggedEvent(builder, 0)
  }

  override fun onFailure(e: Throwable?)
  {
    // Any failure, including a null throwable, closes the handle held as target.
    val handle = target as ClosableHandle
    handle.close()
  }

  suspend fun loadForHost(host: AppInfo): Any?
  {
    val config = target as HostConfig
    // Wraps the single given host in a one-element list and reuses the client and options stored
    // in the HostConfig target.
    val request = HostRequest(config.client, listOf(host), config.options)
    return request.execute()
  }

  // Together with the methods below, this describes exactly one segment. It is numbered 0, starts
  // at time 0 and lasts the whole period, whatever the period or current time.
  override fun getSegmentCount(periodDurationUs: Long): Long
  {
    return 1L
  }

  override fun getAvailableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long
  {
    return 1L
  }

  override fun replyBoolean(granted: Boolean)
  {
    // The granted flag is passed straight through as the success value of the pending call.
    val result = target as CallResult
    result.success(granted)
  }

  fun defaultValue(): Int
  {
    return 1
  }

  fun release()
  {
    val player = target as PlayerImpl
    // Only the internal player is invalidated. The target must be a PlayerImpl.
    player.internalPlayer.invalidate()
  }

  fun onAudioSinkError(e: Exception)
  {
    // The error is always logged first. It is only forwarded as an event when the dispatcher has a
    // handler to post to.
    Logger.error("MediaCodecAudioRenderer", "Audio sink error", e)
    val eventDispatcher: AudioEventDispatcher = (target as AudioRenderer).eventDispatcher
    val handler: Handler? = eventDispatcher.handler
    if(handler != null)
    {
      // The task is queued on the dispatcher's handler, so listeners see the error on that
      // handler's thread and not inside this call.
      handler.post(DispatchTask(eventDispatcher, e, 4))
    }
  }

  override fun isExplicit(): Boolean
  {
    return true
  }

  override fun getFirstSegmentNum(): Long
  {
    return 0L
  }

  override fun getSegmentNum(timeUs: Long, periodDurationUs: Long): Long
  {
    return 0L
  }

  // The single segment spans the full period, so its duration equals the period duration given.
  override fun getDurationUs(segmentNum: Long, periodDurationUs: Long): Long
  {
    return periodDurationUs
  }

  fun onRenderEvent(dispatcher: DrmEventDispatcher)
  {
  }

  override fun queueSecureInputBuffer(index: Int, cryptoInfo: CryptoInfo, presentationTimeUs: Long, flags: Int)
  {
    val mediaCodec = target as MediaCodec
    // The data offset is always 0. The framework crypto info carried by the wrapper is what
    // reaches the codec.
    mediaCodec.queueSecureInputBuffer(index, 0, cryptoInfo.frameworkCryptoInfo, presentationTimeUs, flags)
  }

  override fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long)
  {
    val mediaCodec = target as MediaCodec
    // The parameters arrive as index, size, flags, time. MediaCodec wants index, offset, size,
    // time, flags, so they are reordered here and the offset is fixed at 0.
    mediaCodec.queueInputBuffer(index, 0, size, presentationTimeUs, flags)
  }

  override fun flush()
  {
    return
  }

  fun getCodecInfo(): CryptoConfig?
  {
    return null
  }

  override fun getNextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long
  {
    return -9223372036854775807L
  }

  override fun getSegmentUrl(segmentNum: Long): RangedUri
  {
    // Every segment number yields the same RangedUri, the one held as target.
    return target as RangedUri
  }

  override fun getFirstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long): Long
  {
    return 0L
  }

  fun onRenderReset(dispatcher: DrmEventDispatcher)
  {
  }

  fun getFormatInfo(): DrmSessionError
  {
    return target as DrmSessionError
  }

  override fun getTimeUs(segmentNum: Long): Long
  {
    return 0L
  }

  override fun setParameters(bundle: Bundle)
  {
    val mediaCodec = target as MediaCodec
    // The bundle is forwarded unchanged to the MediaCodec target.
    mediaCodec.setParameters(bundle)
  }

  override fun shutdown()
  {
    return
  }

  override fun start()
  {
    return
  }

  override fun onRequestInProgress()
  {
    val result = target as CallResult
    // Answers the pending call with a fixed error code. The message and details are left empty of
    // extra data.
    result.error("permissionRequestInProgress", "Another permission request is already in progress", null)
  }

  override fun onSuccess(value: Any?)
  {
    val result = value as Void?
  }

  override fun onCleared()
  {
  }

  override fun perform(view: View): Boolean
  {
    val behavior = target as SwipeDismissBehavior<*>
    // When the behavior refuses the view, nothing is moved or hidden and false is returned.
    if(behavior.canSwipeDismissView(view))
    {
      // Direction 0 in RTL, or 1 in LTR, slides the view left by its width, and any other case
      // slides it right. Alpha 0 then hides the view, and the behavior's dismiss listener is told.
      val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
      val direction = behavior.swipeDirection
      if((direction == 0 && isRtl) || (direction == 1 && !isRtl))
      {
        view.offsetLeftAndRight(-view.width)
      }
      else
      {
        view.offsetLeftAndRight(view.width)
      }
      view.alpha = 0.0f
      behavior.listener?.onDismiss(view)
      return true
    }
    return false
  }

  override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat
  {
    // Kept so the end of the method can tell whether the top inset was changed and the insets must
    // be rebuilt.
    val originalTop = insets.getSystemWindowInsetTop()
    val delegate = target as DelegateImpl
    val context: Context = delegate.context
    // Starts as the window's top inset and only drops to 0 when a status guard takes over that
    // space.
    var newTop = insets.getSystemWindowInsetTop()
    val actionModeView = delegate.actionModeView
    val showGuard: Boolean
    // Margins can only be adjusted on MarginLayoutParams. Any other case skips straight to hiding
    // the guard.
    if(actionModeView != null && actionModeView.layoutParams is ViewGroup.MarginLayoutParams)
    {
      val marginLayoutParams = delegate.actionModeView.layoutParams as ViewGroup.MarginLayoutParams
      // Starts true so that the branch clearing the top margin still reassigns the layout params.
      // Only the shown and idle branches overwrite it.
      var marginsChanged = true
      if(delegate.actionModeView.isShown)
      {
        // The two rects are created once and reused on later inset passes to avoid allocating each
        // time.
        if(delegate.insetsRect == null)
        {
          delegate.insetsRect = Rect()
          delegate.localInsetsRect = Rect()
        }
        val insetsRect = delegate.insetsRect
        val localInsetsRect = delegate.localInsetsRect
        insetsRect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom())
        val subDecor = delegate.subDecor
        val computeMethod: Method? = ViewUtils.computeFitSystemWindowsMethod
        if(computeMethod != null)
        {
          try
          {
            // Any exception from the reflective call is only logged. The rect then keeps the raw
            // window inset values set just above.
            computeMethod.invoke(subDecor, insetsRect, localInsetsRect)
          }
          catch(e: Exception)
          {
            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
          }
        }
        val top = insetsRect.top
        val left = insetsRect.left
        val right = insetsRect.right
        val rootInsets = ViewInsetsApi.getRootWindowInsets(subDecor)
        // Without root insets the guard's side margins fall back to 0.
        val rootLeft = if(rootInsets == null) 0 else rootInsets.getSystemWindowInsetLeft()
        val rootRight = if(rootInsets == null) 0 else rootInsets.getSystemWindowInsetRight()
        val changed: Boolean
        // Layout params are only rewritten when top, left or right actually differ, to avoid
        // needless relayout.
        if(marginLayoutParams.topMargin == top && marginLayoutParams.leftMargin == left && marginLayoutParams.rightMargin == right)
        {
          changed = false
        }
        else
        {
          marginLayoutParams.topMargin = top
          marginLayoutParams.leftMargin = left
          marginLayoutParams.rightMargin = right
          changed = true
        }
        // A guard is created only once, the first time there is a positive top margin. It starts
        // GONE, and its visibility is decided at the end of the method.
        if(top > 0 && delegate.statusGuard == null)
        {
          val newGuard = View(context)
          delegate.statusGuard = newGuard
          newGuard.visibility = View.GONE
          // The guard's height equals the action mode view's top margin, and it is pinned to the
          // top left of the sub decor.
          val guardParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginLayoutParams.topMargin, Gravity.TOP or Gravity.LEFT)
          guardParams.leftMargin = rootLeft
          guardParams.rightMargin = rootRight
          delegate.subDecor.addView(delegate.statusGuard, -1, guardParams)
        }
        else
        {
          // Reached when top is 0 or a guard already exists. The existing guard's height and side
          // margins follow the current values, so a zero top shrinks it to height 0.
          val existingGuard = delegate.statusGuard
          if(existingGuard != null)
          {
            val guardParams = existingGuard.layoutParams as ViewGroup.MarginLayoutParams
            val height = guardParams.height
            val topMargin = marginLayoutParams.topMargin
            if(height != topMargin || guardParams.leftMargin != rootLeft || guardParams.rightMargin != rootRight)
            {
              guardParams.height = topMargin
              guardParams.leftMargin = rootLeft
              guardParams.rightMargin = rootRight
              delegate.statusGuard.layoutParams = guardParams
            }
          }
        }
        val guard = delegate.statusGuard
        val hasGuard = guard != null
        // The background is only set while the guard is not VISIBLE. The light status bar flag of
        // the window's system UI visibility picks one of the two colour resources.
        if(hasGuard && guard.visibility != View.VISIBLE)
        {
          guard.setBackgroundColor(if((guard.windowSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) context.getColor(2131034118) else context.getColor(2131034117))
        }
        // Without overlay action mode the guard consumes the top inset.
        if(!delegate.overlayActionMode && hasGuard)
        {
          newTop = 0
        }
        // The guard is shown whenever one exists while the action mode view is visible.
        showGuard = hasGuard
        marginsChanged = changed
      }
      else if(marginLayoutParams.topMargin != 0)
      {
        // Clearing the margin leaves marginsChanged true, so the params are written back. For
        // example, a top margin of 24 becomes 0 once the action mode view hides.
        marginLayoutParams.topMargin = 0
        showGuard = false
      }
      else
      {
        // The view is hidden and its margin is already 0, so nothing needs writing back.
        showGuard = false
        marginsChanged = false
      }
      if(marginsChanged)
      {
        // Reassigning the params is what makes the view pick up the new margins.
        delegate.actionModeView.layoutParams = marginLayoutParams
      }
    }
    else
    {
      showGuard = false
    }
    val statusGuard = delegate.statusGuard
    if(statusGuard != null)
    {
      // An existing guard is shown only in the visible-action-mode case, and hidden in every other
      // path.
      statusGuard.visibility = if(showGuard) View.VISIBLE else View.GONE
    }
    var result: InsetsCompat
    // Only the system window insets are rebuilt, with the top replaced. For example, a top of 48
    // consumed by the guard becomes 0, and left, right and bottom are kept.
    if(originalTop != newTop)
    {
      val left = insets.getSystemWindowInsetLeft()
      val right = insets.getSystemWindowInsetRight()
      val bottom = insets.getSystemWindowInsetBottom()
      val builder = InsetsCompatBuilder(insets)
      val values = InsetValues.of(left, newTop, right, bottom)
      val impl: InsetsBuilderImpl = builder.impl
      impl.setSystemWindowInsets(values)
      result = impl.build()
    }
    else
    {
      result = insets
    }
    // The chosen insets are also applied to the view itself. If the view returns different insets,
    // those become the result.
    val platformInsets: WindowInsets? = result.toWindowInsets()
    if(platformInsets != null)
    {
      val applied = view.onApplyWindowInsets(platformInsets)
      if(!applied.equals(platformInsets))
      {
        result = InsetsCompat.toInsetsCompat(applied, view)
      }
    }
    return result
  }

  @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
  override fun getInstance(algorithm: String): Any?
  {
    val engine = target as JceEngine
    // Delegates to the JCE engine target with the algorithm name and a null second argument. The
    // declared exceptions come from that lookup.
    return engine.getInstance(algorithm, null)
  }

  fun getDrmUuid(): UUID
  {
    return MediaConstants.UUID_NIL
  }

  override fun onComplete(e: Throwable?)
  {
    // Only a cancellation cancels the Scope held as target. Other errors and normal completion,
    // where e is null, do nothing here.
    if(e is CancelledError)
    {
      Scopes.cancel(target as Scope)
    }
  }

  fun isSupported(s: String): Boolean
  {
    return false
  }

  override fun onMethodCall(call: Call, result: CallResult)
  {
    // Kind 18 serves the platform channel methods. Any other kind handles the process-text
    // methods.
    when(kind)
    {
      18 ->
      {
        val owner = target as ChannelOwner
        // The host comes from the ChannelOwner target.
        val host = owner.handler as PlatformHost?
        if(host != null)
        {
          val method = call.method
          val arguments = call.arguments
          try
          {
            when(method)
            {
              "SystemSound.play" ->
              {
                try
                {
                  // Only the click sound is played. Any other recognised sound still gets a
                  // success reply, and an unknown name gets an error reply.
                  val sound = SoundKind.fromValue(arguments as String?)
                  if(sound == SoundKind.CLICK)
                  {
                    host.state.activity.window.decorView.playSoundEffect(SoundEffectConstants.CLICK)
                  }
                  (result as ChannelReply).success(null)
                }
                catch(e: NoSuchFieldException)
                {
                  (result as ChannelReply).error("error", e.message, null)
                }
              }
              "HapticFeedback.vibrate" ->
              {
                try
                {
                  // An unknown haptic name throws NoSuchFieldException before vibrate is called,
                  // so no vibration happens and an error is returned.
                  val haptic = HapticKind.fromValue(arguments as String?)
                  host.vibrate(haptic)
                  (result as ChannelReply).success(null)
                }
                catch(e: NoSuchFieldException)
                {
                  (result as ChannelReply).error("error", e.message, null)
                }
              }
              "SystemChrome.setPreferredOrientations" ->
              {
                try
                {
                  // Arguments must be a JSON array of orientation names.
                  val array = arguments as JSONArray
                  // Combine the requested orientations into a bit mask, then map it to a screen orientation.
                  var mask = 0
                  // Records the mask after the first element that sets a bit, so the first
                  // requested orientation can break ties for mixed masks.
                  var firstMask = 0
                  for(index in 0 until array.length())
                  {
                    // Each orientation ordinal sets its own bit: 0 gives 1, 1 gives 4, 2 gives 2,
                    // 3 gives 8. Repeated names set the same bit only once.
                    when(Orientation.fromValue(array.getString(index)).ordinal)
                    {
                      0 -> mask = mask or 1
                      1 -> mask = mask or 4
                      2 -> mask = mask or 2
                      3 -> mask = mask or 8
                    }
                    if(firstMask == 0)
                    {
                      firstMask = mask
                    }
                  }
                  val requested: Int
                  if(mask != 0)
                  {
                    // Single bits and some pairs map directly. For example, ordinals 0 and 1 give
                    // mask 5, which maps to user portrait, and all four give 15, which maps to
                    // full user.
                    requested = when(mask)
                    {
                      2 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                      // For masks 3, 6, 7, 9, 12, 13 and 14, firstMask decides the outcome. For
                      // example, ordinals [2, 0] give mask 3 and firstMask 2, which results in
                      // landscape.
                      3, 6, 7, 9, 12, 13, 14 -> when(firstMask)
                      {
                        2 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        4 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        8 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                      }
                      4 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                      5 -> ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                      8 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                      10 -> ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                      11 -> ActivityInfo.SCREEN_ORIENTATION_USER
                      15 -> ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                      else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                  }
                  else
                  {
                    // An empty array, or one that sets no bits, leaves the orientation unspecified.
                    requested = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                  }
                  // The computed value is applied to the host activity before success is replied.
                  host.state.activity.requestedOrientation = requested
                  (result as ChannelReply).success(null)
                }
                catch(e: JSONException)
                {
                  (result as ChannelReply).error("error", e.message, null)
                }
                catch(e: NoSuchFieldException)
                {
                  (result as ChannelReply).error("error", e.message, null)
                }
              }
              "SystemChrome.setApplicationSwitcherDescription" ->
              {
                try
                {
                  val description = arguments as JSONObject
                  // A missing primaryColor or label throws JSONException and produces an error
                  // reply.
                  var color = description.getInt("primaryColor")
                  if(color != 0)
                  {
                    // A nonzero colour is forced to full alpha, so 0x00123456 becomes 0xff123456.
                    // A colour of 0 stays 0.
                    color = color or 0xff000000.toInt()
                  }
                  val label = description.getString("label")
                  val activity = host.state.activity
                  // Before API P the framework constructor is used with a null icon. From P onward
                  // the description is built by TaskDescriptions.
                  if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                  {
                    activity.setTaskDescription(ActivityManager.TaskDescription(label, null, color))
                  }
                  else
                  {
                    activity.setTaskDescription(TaskDescriptions.create(color, label))
                  }
                  (result as ChannelReply).success(null)
                }
                catch(e: JSONException)
                {
                  (result as ChannelReply).error("error", e.message, null)
                }
              }
              "SystemChrome.setEnabledSystemUIOverlays" ->
              {
                try
                {
                  // The overlay list is decoded by the owner. An unknown overlay name throws
                  // NoSuchFieldException and is answered with an error.
                  val overlays = ChannelOwner.decodeOverlays(owner, arguments as JSONArray?)
                  host.showOverlays(overlays)
                  (result as ChannelReply).success(null)
                }
                catch(e: JSONException)
                {
                  (result as ChannelReply).error("error", e.message, null)
                }
                catch(e: NoSuchFieldException)
                {
                  (result as ChannelReply).error("error", e.message, null)
                }
              }
              "SystemChrome.setEnabledSystemUIMode" ->
              {
                try
                {
                  // Ordinals 0 to 2 keep their matching mode, and any other ordinal falls back to
                  // edge-to-edge.
                  val mode = when(UiMode.fromValue(arguments as String?).ordinal)
                  {
                    0 -> UiMode.LEAN_BACK
                    1 -> UiMode.IMMERSIVE
                    2 -> UiMode.IMMERSIVE_STICKY
                    else -> UiMode.EDGE_TO_EDGE
                  }
                  host.setSystemUiMode(mode)
                  (result as ChannelReply).success(null)
                }
                catch(e: JSONException)
                {
                  (result as ChannelReply).error("error", e.message, null)
                }
                catch(e: NoSuchFieldException)
                {
                  (result as ChannelReply).error("error", e.message, null)
                }
              }
              "SystemChrome.setSystemUIChangeListener" ->
              {
                val state = host.state
                val decorView = state.activity.window.decorView
                // Installs a new listener on the activity's decor view each time this is called,
                // replacing any earlier one.
                decorView.setOnSystemUiVisibilityChangeListener(io.flutter.plugin.platform.c_2(state, decorView))
                (result as ChannelReply).success(null)
              }
              "SystemChrome.restoreSystemUIOverlays" ->
              {
                host.state.restoreSystemUiOverlays()
                (result as ChannelReply).success(null)
              }
              "SystemChrome.setSystemUIOverlayStyle" ->
              {
                try
                {
                  val style: ChromeStyle = ChannelOwner.decodeChromeStyle(owner, arguments as JSONObject?)
                  host.state.applyStyle(style)
                  (result as ChannelReply).success(null)
                }
                catch(e: JSONException)
                {
                  (result as ChannelReply).error("error", e.message, null)
                }
                catch(e: NoSuchFieldException)
                {
                  (result as ChannelReply).error("error", e.message, null)
                }
              }
              "SystemNavigator.setFrameworkHandlesBack" ->
              {
                // With no back delegate the flag is dropped, but the call still succeeds.
                val handlesBack = arguments as Boolean
                val backDelegate = host.state.backDelegate
                if(backDelegate != null)
                {
                  (backDelegate as BackHandlingDelegate).setFrameworkHandlesBack(handlesBack)
                }
                (result as ChannelReply).success(null)
              }
              "SystemNavigator.pop" ->
              {
                val activity = host.state.activity
                // Activities that own a back dispatcher route the pop through it. Any other
                // activity is simply finished.
                if(activity is BackDispatcherOwner)
                {
                  activity.backDispatcherOwner().dispatcher().onBackPressed()
                }
                else
                {
                  activity.finish()
                }
                (result as ChannelReply).success(null)
              }
              "Clipboard.getData" ->
              {
                // A null argument means no format filter. An unknown format name is rejected
                // before the clipboard is read.
                val formatName = arguments as String?
                var format: ClipboardFormat?
                if(formatName != null)
                {
                  try
                  {
                    format = ClipboardFormat.fromValue(formatName)
                  }
                  catch(e: NoSuchFieldException)
                  {
                    (result as ChannelReply).error("error", "No such clipboard content format: " + formatName, null)
                    // The error reply has already been sent, so the method returns instead of also
                    // replying success.
                    return
                  }
                }
                else
                {
                  format = null
                }
                // Non-null text is wrapped as {"text": ...}. Otherwise the reply is null.
                val text: CharSequence? = host.getClipboardText(format)
                if(text != null)
                {
                  val data = JSONObject()
                  data.put("text", text)
                  (result as ChannelReply).success(data)
                }
                else
                {
                  (result as ChannelReply).success(null)
                }
              }
              "Clipboard.setData" ->
              {
                // A missing "text" key throws JSONException, which the outer catch answers with a
                // "JSON error" message.
                val text = (arguments as JSONObject).getString("text")
                val clipboard = host.state.activity.getSystemService("clipboard") as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("text label?", text))
                (result as ChannelReply).success(null)
              }
              "Clipboard.hasStrings" ->
              {
                var hasStrings = false
                val clipboard = host.state.activity.getSystemService("clipboard") as ClipboardManager
                // Stays false for an empty clipboard or a missing description. Otherwise it is
                // true when any text MIME type is present.
                if(clipboard.hasPrimaryClip())
                {
                  val description = clipboard.primaryClipDescription
                  if(description != null)
                  {
                    hasStrings = description.hasMimeType("text/*")
                  }
                }
                val data = JSONObject()
                data.put("value", hasStrings)
                (result as ChannelReply).success(data)
              }
              "Share.invoke" ->
              {
                val text = arguments as String?
                val intent = Intent()
                // Builds a plain-text send intent and shows the system chooser with no title. A
                // null text is passed as the extra unchanged.
                intent.setAction("android.intent.action.SEND")
                intent.setType("text/plain")
                intent.putExtra("android.intent.extra.TEXT", text)
                host.state.activity.startActivity(Intent.createChooser(intent, null))
                (result as ChannelReply).success(null)
              }
              else ->
              {
                (result as ChannelReply).notImplemented()
              }
            }
          }
          catch(e: JSONException)
          {
            (result as ChannelReply).error("error", "JSON error: " + e.message, null)
          }
        }
      }
      else ->
      {
        // Process-text branch. Like the other branch, it only acts when the owner has a handler.
        val owner = target as ChannelOwner
        val handler = owner.handler as ProcessTextHandler?
        if(handler != null)
        {
          val method = call.method
          val arguments = call.arguments
          // Only the two ProcessText methods are served. Any other method name is answered as not
          // implemented.
          if(method != "ProcessText.processTextAction")
          {
            if(method != "ProcessText.queryTextActions")
            {
              (result as ChannelReply).notImplemented()
            }
            else
            {
              try
              {
                // An IllegalStateException while querying becomes an error reply.
                val actions = handler.queryTextActions()
                (result as ChannelReply).success(actions)
              }
              catch(e: IllegalStateException)
              {
                (result as ChannelReply).error("error", e.message, null)
              }
            }
          }
          else
          {
            try
            {
              // Arguments must be a list of at least three items: action id, text and a read-only
              // flag, in that order.
              val values = arguments as ArrayList<*>
              val actionId = values[0] as String?
              val text = values[1] as String?
              val readOnly = values[2] as Boolean
              // The reply object is handed over, so the handler sends the answer itself, possibly
              // later.
              handler.processTextAction(actionId, text, readOnly, result as ChannelReply)
            }
            catch(e: IllegalStateException)
            {
              (result as ChannelReply).error("error", e.message, null)
            }
          }
        }
      }
    }
  }

  companion object
  {
    @JvmField
    var instance: PlatformHandler? = null

    // Copies a received push message into the mapper's own message type. The notification part is
    // only built when the message has one.
    @JvmStatic
    fun buildMessage(message: RemoteMessage): PushMessage
    {
      val notification: PushNotification?
      val source: RemoteNotification? = message.notification
      if(source != null)
      {
        // Each missing notification field becomes an empty string, so the built notification never
        // carries nulls for these fields.
        val title = source.title ?: ""
        val body = source.body ?: ""
        val channelId = source.channelId ?: ""
        val clickAction = source.clickAction ?: ""
        val icon = source.icon ?: ""
        val color = source.color ?: ""
        notification = PushNotification(title, body, channelId, source.imageUrl?.toString() ?: "", color, icon, clickAction)
      }
      else
      {
        notification = null
      }
      // Id, TTL, sent time, sender and data pass through unchanged.
      return PushMessage(message.messageId, message.ttl, message.sentTime, message.from, message.data as Map<String?, String?>, notification)
    }

    @JvmStatic
    fun describeTransports(networkCapabilities: NetworkCapabilities?): ArrayList<String>
    {
      // Labels follow check order. For example, a network with Wi-Fi and a VPN yields ["wifi",
      // "vpn"], and null capabilities yield ["none"].
      val transports = ArrayList<String>()

      // If the internet capability check fails or there are no capabilities, the only label
      // returned is "none". Otherwise every matching transport adds its own label, in the order of
      // the checks below.
      if (networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
        transports.add("none")
        return transports
      }
      // Wi-Fi Aware counts as Wi-Fi, so it is reported as "wifi" too.
      if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
        transports.add("wifi")
      }
      if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
        transports.add("ethernet")
      }
      if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
        transports.add("vpn")
      }
      if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
        transports.add("mobile")
      }
      if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
        transports.add("bluetooth")
      }
      // The satellite transport is only queried on API 35 or newer. Older devices never report
      // "satellite".
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_SATELLITE)) {
        transports.add("satellite")
      }
      // Past the early return the network has internet, so one with none of the listed transports
      // is reported as "other".
      if (transports.isEmpty() && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
        transports.add("other")
      }
      if (transports.isEmpty()) transports.add("none")

      return transports
    }

    @JvmStatic
    fun getMessageId(intent: Intent?): String?
    {
      // The extras are logged even when the intent is null, in which case "null" is printed.
      Log.d("FlutterRustorePush", "extras: " + intent?.extras.toString())

      if(intent != null)
      {
        val extras: BaseBundle? = intent.extras
        if(extras != null)
        {
          // Returns the id stored under that extra key, or null when the intent, its extras or the
          // key is absent.
          return extras.getString("vkpns.analytics_payload.message_id")
        }
      }
      return null
    }
  }

  // The producer becomes the target with kind 1.
  constructor(produceNewData: DataProducer) : this(produceNewData, 1)

  // Kind 11 gets a fresh HashMap, 24 an ArrayDeque for appendBytes, and 12 no target. Every other
  // kind gets an AudioAttributes.Builder for the audio setters.
  constructor(kind: Int) : this(null, kind)
  {
    when(kind)
    {
      11 -> target = HashMap<Any?, Any?>()
      12 -> {}
      24 -> target = ArrayDeque<Any?>()
      else -> target = AudioAttributes.Builder()
    }
  }

  constructor(messenger: DartMessenger) : this(null, 20)
  {
    // Calls on the channel go through an adapter wrapping this instance with kind 21, while this
    // instance itself keeps kind 20.
    val handler = CallHandlerAdapter(this, 21)
    // The channel name and codec are fixed. Constructing the instance is enough to hand the
    // handler to the new channel.
    val channel = Channel(messenger, "flutter/sensitivecontent", StandardCodec.INSTANCE, null)
    channel.setHandler(handler)
  }

  constructor(messenger: Messenger) : this(null, 17)
  {
    // This instance is wrapped in a ChannelOwner and given to a "flutter/keyboard" channel under
    // kind 17.
    val handler = ChannelOwner(this)
    val channel = Channel(messenger, "flutter/keyboard", StandardCodec.INSTANCE, null)
    channel.setHandler(handler)
  }

  // Returns this so calls can be chained before toAudioAttributesImpl.
  fun setUsage2(usage: Int): PlatformHandler
  {
    val builder = target as AudioAttributes.Builder
    // The assistant usage is passed to the builder as navigation guidance. Every other value goes
    // through unchanged.
    builder.setUsage(if(usage == AudioAttributes.USAGE_ASSISTANT) AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE else usage)
    return this
  }

  fun setContentType(contentType: Int): PlatformHandler
  {
    val builder = target as AudioAttributes.Builder
    builder.setContentType(contentType)
    return this
  }

  // Builds from the current builder state. Values set by earlier setter calls are included.
  fun toAudioAttributesImpl(): AudioAttributesImpl
  {
    val builder = target as AudioAttributes.Builder
    val audioAttributes = builder.build()
    return AudioAttributesImplApi21(audioAttributes)
  }

  // Keeps the stack of balanced pieces ordered by depth bin, merging smaller pieces into ropes.
  fun appendBytes(piece: r0_2)
  {
    // The deque is used as a stack: push and pop work at the head, so the most recently pushed
    // piece is on top.
    val stack = target as ArrayDeque<r0_2>
    // Pieces that pass p() are pushed or merged directly. Others are split into their two parts
    // and each is appended in turn.
    if(piece.p())
    {
      // Finds the bin for the piece's m() value in the sorted table l1_2.f0.
      var depthBin = Arrays.binarySearch(l1_2.f0, piece.m())
      if(depthBin < 0)
      {
        // A miss returns -(insertion point) - 1, and this turns it into the index of the last
        // entry below the key. For example, -4 means insertion point 3, so the bin is 2.
        depthBin = -(depthBin + 1) - 1
      }
      // The top piece is only merged when its m() is below the next bin's bound. Otherwise the new
      // piece is pushed alone.
      val binEnd = l1_2.B(depthBin + 1)

      if(!stack.isEmpty() && stack.peek().m() < binEnd)
      {
        val binStart = l1_2.B(depthBin)
        var newTree: r0_2 = stack.pop()
        // Smaller pieces beneath the top are folded in, each popped piece placed on the left, so
        // older pieces stay before newer ones.
        while(!stack.isEmpty() && stack.peek().m() < binStart)
        {
          val left = stack.pop()
          newTree = l1_2(left, newTree)
        }

        // The new piece always goes on the right of what was merged from the stack.
        var rope = l1_2(newTree, piece)
        while(!stack.isEmpty())
        {
          // Recomputes the bin from the growing rope's c value, using the same insertion-point
          // conversion as above.
          var bin = Arrays.binarySearch(l1_2.f0, rope.c)
          if(bin < 0)
          {
            bin = -(bin + 1) - 1
          }
          // Compares against the next bin's bound. The loop stops once the piece below is at least
          // that large.
          bin++
          val minLength = l1_2.B(bin)
          if(stack.peek().m() >= minLength)
          {
            break
          }
          val left = stack.pop()
          // Each absorbed piece goes on the left, keeping the byte order of the stack.
          rope = l1_2(left, rope)
        }
        // Exactly one combined rope replaces all the popped pieces, and the method returns without
        // pushing the piece again.
        stack.push(rope)
        return
      }
      stack.push(piece)
      return
    }
    // Only l1_2 pieces can be split here. Any other type that fails p() throws
    // IllegalArgumentException.
    if(piece !is l1_2)
    {
      throw IllegalArgumentException("Has a new type of ByteString been created? Found " + piece.javaClass.toString())
    }
    // The d part is appended before the X part, so the pieces reach the stack in their original
    // order.
    appendBytes(piece.d)
    appendBytes(piece.X)
  }

}
