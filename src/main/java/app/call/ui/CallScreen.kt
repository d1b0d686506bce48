/*
 * Renders the full-screen call overlay. CallScreen collects the call, local-video and remote-video
 * flows from CallManager and, unless the phase is IDLE, picks one of three layouts: incoming
 * ringing, video call or voice call. User actions flow back as CallManager method references
 * passed into those layouts as callbacks, so the three layouts keep no call state of their own and
 * only mirror the latest CallUiState. Video reaches the screen through VideoRenderer, which wraps
 * a WebRTC SurfaceViewRenderer in an AndroidView, attaches it as a sink of the current VideoTrack,
 * and detaches and releases it when it leaves composition. CallActionButton draws the round
 * controls, and formatDuration turns the connected-seconds counter into clock text.
 */
package app.call.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.PhoneInTalk
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import java.util.Locale
import org.webrtc.EglBase
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack
import app.data.ChatApiService
import app.ui.compose.UserAvatar
import app.theme.AccentColor
import app.theme.BorderColor
import app.theme.DangerColor
import app.theme.MutedTextColor
import app.theme.OnAccentColor
import app.theme.StatusColor
import app.theme.SurfaceColor
import app.call.CallUiState
import app.call.CallStatus
import app.call.CallManager

// ─────────────────────────────────────────────────────────────────────────────
// Layar panggilan Compose — overlay penuh dengan gradient latar belakang,
// mendukung 3 mode:
//   • IncomingCallContent  — layar panggilan masuk (terima / tolak)
//   • VideoCallContent     — UI panggilan video 1:1 dengan feed remote/lokal
//   • VoiceCallContent     — UI panggilan suara dengan status & kontrol
// ─────────────────────────────────────────────────────────────────────────────

/** Gradasi latar belakang vertikal 3 warna */
val gradientBrush = Brush.verticalGradient(
    colors = listOf(
        Color(0xFF031024),
        Color(0xFF072347),
        Color(0xFF020B18),
    )
)

// ─────────────────────────────────────────────────────────────────────────────
// Tombol kontrol bulat dengan label di bawahnya
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun CallActionButton(
    icon: ImageVector,
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Round 50dp control with a caption below it. Here `enabled` only picks the highlighted
    // styling (accent fill and accent-contrast icon tint versus translucent white). The clickable
    // modifier is applied in both cases, so the button always reacts to taps.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The clip comes before the background and clickable modifiers, so both the fill and the
        // touch ripple follow the circle rather than the square bounds.
        Box(
            modifier = Modifier
                .size(50.dp)
                .clip(CircleShape)
                .background(if (enabled) AccentColor else Color.White.copy(alpha = 0.14f))
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // The label doubles as the content description, so screen readers announce the same
            // text that is shown beneath the icon.
            Icon(
                imageVector = icon,
                contentDescription = label,
                modifier = Modifier.size(23.dp),
                tint = if (enabled) OnAccentColor else Color.White,
            )
        }
        Spacer(Modifier.height(4.dp))
        // The font size is overridden to 10sp on top of labelSmall so that four or five captions
        // fit side by side in the control bar.
        Text(
            text = label,
            color = Color.White.copy(alpha = 0.9f),
            style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp),
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// CallScreen — root overlay
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun CallScreen(
    callManager: CallManager,
    apiClient: ChatApiService,
) {
    // Each emission of callState recomposes this screen. The IDLE check below comes before every
    // effect and launcher, so when the phase returns to IDLE they all leave composition together.
    val state by callManager.callState.collectAsState()

    // Jika IDLE, jangan tampilkan apapun
    if (state.phase == CallStatus.IDLE) return

    // These two flows are collected only while a call is not IDLE. Either track may be null, and
    // VideoCallContent falls back to placeholders in that case.
    val localVideoTrack by callManager.localVideoTrack.collectAsState()
    val remoteVideoTrack by callManager.remoteVideoTrack.collectAsState()
    val context = LocalContext.current
    // The host view is needed because keep-screen-on is a View flag rather than a Compose
    // modifier.
    val view = LocalView.current

    // Layar tetap menyala selama overlay panggilan tampil
    DisposableEffect(Unit) {
        // Keyed on Unit, so the flag is set once each time the overlay enters composition. When
        // the phase becomes IDLE the early return drops this effect, onDispose runs, and the
        // screen may time out again.
        view.keepScreenOn = true
        onDispose { view.keepScreenOn = false }
    }

    // Tombol kembali diabaikan selama panggilan
    BackHandler(enabled = true) { }

    // The launcher is registered on each composition before the when, so it exists whichever
    // branch is shown. The call is answered once the microphone is granted; without it the call
    // keeps ringing and a toast shows (CallEventLambda kind 0).
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(), CallEventLambda(0, callManager, context, false)
    )

    // The gradient is painted once behind whichever layout the `when` picks, so each layout draws
    // on a transparent base.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(gradientBrush),
    ) {
        // Branch order matters. The ringing check comes first, so an incoming video call still
        // shows the accept and decline screen. Only once it is no longer ringing does mediaType
        // pick the layout.
        when {
            // Panggilan masuk berdering
            state.phase == CallStatus.INCOMING_RINGING -> {
                // Accepting checks the runtime permissions first. When they are all held, the call
                // is answered at once. Otherwise the whole array is requested, including any
                // permission already granted, and answering is left to the launcher's result
                // callback.
                IncomingCallContent(
                    state = state,
                    apiClient = apiClient,
                    onDecline = callManager::declineCall,
                    onAccept = {
                        val permissions = if (state.mediaType == "VIDEO") {
                            // A video call needs both the microphone and the camera, so missing
                            // either one sends the user through the permission request.
                            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                        } else {
                            // A voice call, meaning any mediaType other than "VIDEO", asks for the
                            // microphone only.
                            arrayOf(Manifest.permission.RECORD_AUDIO)
                        }
                        val allGranted = permissions.all {
                            // all() stops at the first permission that is not granted. For
                            // example, with the microphone granted and the camera denied on a
                            // video call, the result is false and the request is launched.
                            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
                        }
                        if (allGranted) callManager.answerCall() else permissionLauncher.launch(permissions)
                    },
                )
            }

            // Panggilan video
            state.mediaType == "VIDEO" -> {
                // This branch covers every non-ringing phase of a video call, including outgoing
                // and connected. The same EGL context is handed to both the remote and the local
                // renderer inside it.
                VideoCallContent(
                    state = state,
                    eglBaseContext = callManager.eglBase.value.eglBaseContext,
                    localTrack = localVideoTrack,
                    remoteTrack = remoteVideoTrack,
                    apiClient = apiClient,
                    onMic = callManager::toggleMute,
                    onCamera = callManager::toggleCameraEnabled,
                    onSwitch = callManager::switchCameraFrontBack,
                    onSpeaker = callManager::toggleSpeaker,
                    onHangup = callManager::hangUp,
                )
            }

            // Panggilan suara
            else -> {
                // Every other non-ringing case lands here: any mediaType other than the exact
                // string "VIDEO", in any phase that is not IDLE or ringing.
                VoiceCallContent(
                    state = state,
                    apiClient = apiClient,
                    onMic = callManager::toggleMute,
                    onSpeaker = callManager::toggleSpeaker,
                    onHangup = callManager::hangUp,
                )
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// IncomingCallContent — panggilan masuk berdering
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun IncomingCallContent(
    state: CallUiState,
    apiClient: ChatApiService,
    onDecline: () -> Unit,
    onAccept: () -> Unit,
) {
    // isVideo drives only two things on this screen: the header wording and the icon on the accept
    // button.
    val isVideo = state.mediaType == "VIDEO"
    // SpaceBetween pushes the caller-info column to the top and the decline/accept row to the
    // bottom. Status- and navigation-bar padding keep both clear of system bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 28.dp, vertical = 36.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This inner column groups the header, avatar, names and status so they stay together at
        // the top.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = if (isVideo) "📹 PANGGILAN VIDEO LUMORA" else "📞 PANGGILAN SUARA LUMORA",
                color = AccentColor,
                style = MaterialTheme.typography.labelMedium.copy(
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.2.sp,
                ),
            )
            // This fixed gap separates the header label from the avatar ring.
            Spacer(Modifier.height(34.dp))

            // Avatar peer dalam lingkaran berbingkai
            Box(
                modifier = Modifier
                    .size(144.dp)
                    .clip(CircleShape)
                    .background(AccentColor.copy(alpha = 0.12f))
                    .border(2.dp, AccentColor.copy(alpha = 0.65f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The 116dp avatar sits inside the 144dp ring, leaving (144 − 116) / 2 = 14dp of
                // tinted ring on each side, with the 2dp border drawn on its outer edge.
                UserAvatar(
                    state.peerId,
                    state.peerDisplayName,
                    state.peerAvatarUrl,
                    state.peerAvatarKey,
                    apiClient,
                    116.dp,
                    true,
                )
            }

            // This spacing separates the avatar from the display name.
            Spacer(Modifier.height(22.dp))
            // A single line with an ellipsis keeps a long display name from pushing the status
            // text down.
            Text(
                text = state.peerDisplayName,
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
            )
            // This small gap keeps the handle visually attached to the display name.
            Spacer(Modifier.height(4.dp))
            // The username is shown with an "@" prefix added here. The state value itself is not
            // expected to carry one.
            Text(
                text = "@${state.peerUsername}",
                color = MutedTextColor,
                style = MaterialTheme.typography.bodyMedium,
            )
            // This larger gap sets the status line apart from the identity block.
            Spacer(Modifier.height(14.dp))
            // statusText comes straight from CallUiState, so the ringing wording is decided by
            // CallManager, not by this screen.
            Text(
                text = state.statusText,
                color = StatusColor,
                style = MaterialTheme.typography.titleMedium,
            )
        }

        // Bilah aksi bawah: tombol tolak + terima
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 18.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tolak
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The decline button is 70dp, larger than the in-call controls, and calls
                // callManager::declineCall directly without a permission check.
                Box(
                    modifier = Modifier
                        .size(70.dp)
                        .clip(CircleShape)
                        .background(DangerColor)
                        .clickable(onClick = onDecline),
                    contentAlignment = Alignment.Center,
                ) {
                    // The end-call glyph is reused for declining. Its content description names
                    // the decline action for accessibility.
                    Icon(
                        imageVector = Icons.Filled.CallEnd,
                        contentDescription = "Tolak Panggilan",
                        modifier = Modifier.size(32.dp),
                        tint = Color.White,
                    )
                }
                // This spacer separates the button from its caption.
                Spacer(Modifier.height(10.dp))
                // This is a plain caption. The tap target is only the circle above it.
                Text(text = "Tolak", color = Color.White, style = MaterialTheme.typography.labelLarge)
            }
            // Terima
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The accept button runs the permission-checking lambda from CallScreen rather
                // than answering the call directly.
                Box(
                    modifier = Modifier
                        .size(70.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF00C896))
                        .clickable(onClick = onAccept),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon follows the call type: a camera for video calls and a handset for
                    // voice calls.
                    Icon(
                        imageVector = if (isVideo) Icons.Filled.Videocam else Icons.Filled.Call,
                        contentDescription = "Terima Panggilan",
                        modifier = Modifier.size(32.dp),
                        tint = OnAccentColor,
                    )
                }
                // This spacing matches the decline column so both captions line up.
                Spacer(Modifier.height(10.dp))
                // Like the decline caption, this text is not clickable.
                Text(text = "Terima", color = Color.White, style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// VideoCallContent — video feed + kontrol
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun VideoCallContent(
    state: CallUiState,
    eglBaseContext: EglBase.Context,
    localTrack: VideoTrack?,
    remoteTrack: VideoTrack?,
    apiClient: ChatApiService,
    onMic: () -> Unit,
    onCamera: () -> Unit,
    onSwitch: () -> Unit,
    onSpeaker: () -> Unit,
    onHangup: () -> Unit,
) {
    // Being connected gates both the full-screen remote video and the running duration in the top
    // bar.
    val isConnected = state.phase == CallStatus.CONNECTED
    // The local camera flag controls both the preview tile and the camera button's highlight.
    val isCameraOn = state.isCameraEnabled

    // Layers are stacked in order: remote video or placeholder, then the top bar, then the local
    // preview, then the control bar. Each later child draws over the earlier ones.
    Box(modifier = Modifier.fillMaxSize()) {
        // All three conditions must hold for remote video to show. For example, when connected
        // with a remote track but the peer's camera is off, the placeholder is shown instead and
        // its text names the peer's camera as off.
        if (isConnected && remoteTrack != null && state.isPeerVideoEnabled) {
            // Video jarak jauh tampil penuh
            VideoRenderer(eglBaseContext, remoteTrack, false, false, Modifier.fillMaxSize())
        } else {
            // Placeholder: avatar + nama + status
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The last argument is isConnected, unlike the constant true used on the ringing
                // screen.
                UserAvatar(
                    state.peerId,
                    state.peerDisplayName,
                    state.peerAvatarUrl,
                    state.peerAvatarKey,
                    apiClient,
                    112.dp,
                    isConnected,
                )
                // This gap separates the avatar from the peer's name in the placeholder.
                Spacer(Modifier.height(16.dp))
                // The name here has no line limit, unlike the top bar and the voice screen.
                Text(
                    text = state.peerDisplayName,
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                )
                // This small gap sits between the name and the placeholder status line.
                Spacer(Modifier.height(6.dp))
                // The camera-off wording replaces statusText only when connected. When connected
                // with the peer's video enabled but no remote track yet, statusText is still
                // shown.
                Text(
                    text = if (isConnected && !state.isPeerVideoEnabled) {
                        "📷 Kamera ${state.peerDisplayName} dimatikan"
                    } else state.statusText,
                    color = AccentColor,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        // Bilah atas: nama peer + durasi / status
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .background(Brush.verticalGradient(listOf(Color(0xCC020B18), Color.Transparent)))
                .statusBarsPadding()
                .padding(horizontal = 18.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this column the row's remaining width, so a long name is ellipsized
            // instead of overflowing.
            Column(modifier = Modifier.weight(1f)) {
                // The name repeats in the top bar so it stays visible over remote video, where the
                // placeholder is hidden.
                Text(
                    text = state.peerDisplayName,
                    color = Color.White,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                )
                // The top bar shows the duration only once connected. Before that it shows the
                // same statusText as the placeholder.
                val statusText = if (isConnected) {
                    // For example, 75 connected seconds gives "01:15".
                    val duration = formatDuration(state.connectedDurationSec)
                    // The peer-muted note is appended after a bullet, as in "01:15 • 🔇 Mic
                    // dimatikan", and only while connected.
                    if (state.isPeerMuted) "$duration • 🔇 Mic dimatikan" else duration
                } else state.statusText
                // StatusColor keeps this line distinct from the white name above it.
                Text(
                    text = statusText,
                    color = StatusColor,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }

        // Pratinjau kamera lokal di pojok kanan atas
        if (localTrack != null && isCameraOn) {
            // The preview exists only while there is a local track and the camera is on. Turning
            // the camera off removes this VideoRenderer from composition, which releases its
            // renderer. Turning it back on builds a new one.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .padding(top = 70.dp, end = 16.dp)
                    .width(106.dp)
                    .height(152.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.Black)
                    .border(1.5.dp, AccentColor, RoundedCornerShape(16.dp)),
            ) {
                // The preview is mirrored only for the front camera. Passing overlay = true puts
                // this small surface above the full-screen remote surface.
                VideoRenderer(eglBaseContext, localTrack, state.isFrontCamera, true, Modifier.fillMaxSize())
            }
        }

        // Bilah kontrol bawah
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(horizontal = 14.dp, vertical = 18.dp)
                .clip(RoundedCornerShape(28.dp))
                .background(Color(0xCC04142D))
                .border(1.dp, Color.White.copy(alpha = 0.16f), RoundedCornerShape(28.dp))
                .padding(horizontal = 12.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The button is highlighted while muted, so the accent state marks the non-default
            // setting.
            CallActionButton(
                icon = if (state.isMicMuted) Icons.Filled.MicOff else Icons.Filled.Mic,
                label = if (state.isMicMuted) "Mic Off" else "Mic",
                enabled = state.isMicMuted,
                onClick = onMic,
            )
            // enabled is inverted here, so the button is highlighted when the camera is off.
            CallActionButton(
                icon = if (isCameraOn) Icons.Filled.Videocam else Icons.Filled.VideocamOff,
                label = if (isCameraOn) "Kamera" else "Kamera Off",
                enabled = !isCameraOn,
                onClick = onCamera,
            )
            // The switch button is never highlighted, but it still calls switchCameraFrontBack on
            // every tap, even with the camera off.
            CallActionButton(
                icon = Icons.Filled.Cameraswitch,
                label = "Putar",
                enabled = false,
                onClick = onSwitch,
            )
            // The button is highlighted while the speaker is on. Otherwise the caption reads
            // "Earpiece".
            CallActionButton(
                icon = Icons.Filled.VolumeUp,
                label = if (state.isSpeakerOn) "Speaker" else "Earpiece",
                enabled = state.isSpeakerOn,
                onClick = onSpeaker,
            )

            // Tombol putus utama
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The hang-up button is built separately rather than with CallActionButton, so it
                // can use the danger color and be slightly larger (52dp versus 50dp).
                Box(
                    modifier = Modifier
                        .size(52.dp)
                        .clip(CircleShape)
                        .background(DangerColor)
                        .clickable(onClick = onHangup),
                    contentAlignment = Alignment.Center,
                ) {
                    // Its content description names the video call specifically, while the voice
                    // screen uses a shorter description.
                    Icon(
                        imageVector = Icons.Filled.CallEnd,
                        contentDescription = "Akhiri Panggilan Video",
                        modifier = Modifier.size(25.dp),
                        tint = Color.White,
                    )
                }
                // This spacing matches CallActionButton's 4dp gap so all captions sit on one
                // baseline.
                Spacer(Modifier.height(4.dp))
                // The caption copies CallActionButton's 10sp labelSmall style to stay aligned with
                // its neighbours.
                Text(
                    text = "Tutup",
                    color = Color.White,
                    style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp),
                )
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// VoiceCallContent — status + kontrol panggilan suara
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun VoiceCallContent(
    state: CallUiState,
    apiClient: ChatApiService,
    onMic: () -> Unit,
    onSpeaker: () -> Unit,
    onHangup: () -> Unit,
) {
    // The same connected check drives the clock text, the ring color, the status color and the
    // peer-muted banner.
    val isConnected = state.phase == CallStatus.CONNECTED
    // Unlike the video top bar, the peer-muted state is not folded into this text. It is shown as
    // a separate banner instead.
    val statusText = if (isConnected) {
        // For example, 3725 seconds is shown as "1:02:05".
        formatDuration(state.connectedDurationSec)
    } else state.statusText

    // SpaceBetween splits the screen between the identity block at the top and the control bar at
    // the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 24.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This inner column holds the mode label, avatar, names, status and optional banner.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Label mode panggilan suara
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon is decorative, so contentDescription is null. The text beside it
                // carries the meaning.
                Icon(
                    imageVector = Icons.Filled.PhoneInTalk,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AccentColor,
                )
                // This fixed gap separates the icon from the mode label.
                Spacer(Modifier.width(6.dp))
                // The label is fixed text, because this layout is only used for calls whose
                // mediaType is not "VIDEO".
                Text(
                    text = "PANGGILAN SUARA 1:1",
                    color = AccentColor,
                    style = MaterialTheme.typography.labelMedium.copy(
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.1.sp,
                    ),
                )
            }
            // This gap separates the mode label from the avatar ring.
            Spacer(Modifier.height(38.dp))

            // Avatar peer; bingkai berubah warna saat tersambung
            Box(
                modifier = Modifier
                    .size(140.dp)
                    .clip(CircleShape)
                    .background(SurfaceColor)
                    .border(2.dp, if (isConnected) StatusColor else AccentColor, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The avatar is 116dp inside a 140dp ring, leaving a 12dp margin on each side.
                UserAvatar(
                    state.peerId,
                    state.peerDisplayName,
                    state.peerAvatarUrl,
                    state.peerAvatarKey,
                    apiClient,
                    116.dp,
                    isConnected,
                )
            }

            // This spacing matches the ringing screen's layout below the avatar.
            Spacer(Modifier.height(22.dp))
            // A single line with an ellipsis keeps a long name from shifting the controls.
            Text(
                text = state.peerDisplayName,
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
            )
            // This small gap keeps the handle close to the name.
            Spacer(Modifier.height(4.dp))
            // The "@" prefix is added here, as on the ringing screen.
            Text(
                text = "@${state.peerUsername}",
                color = MutedTextColor,
                style = MaterialTheme.typography.bodyMedium,
            )
            // This gap separates the identity block from the status line.
            Spacer(Modifier.height(14.dp))
            // Once connected, the text switches from the status wording to the duration clock and
            // from the accent color to StatusColor.
            Text(
                text = statusText,
                color = if (isConnected) StatusColor else AccentColor,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
            )

            // The banner shows only while connected. A peer-muted flag set before connection is
            // not displayed.
            if (state.isPeerMuted && isConnected) {
                // The spacer sits inside the if, so no gap is left when the banner is hidden.
                Spacer(Modifier.height(12.dp))
                // The clip comes before the background and padding, so the dark pill hugs the text
                // with rounded corners.
                Text(
                    text = "🔇 Mikrofon ${state.peerDisplayName} sedang dimatikan",
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0x55000000))
                        .padding(horizontal = 12.dp, vertical = 5.dp),
                    color = Color(0xFFFFC875),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }

        // Bilah kontrol bawah
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(28.dp))
                .background(Color(0x9908264A))
                .border(1.dp, BorderColor, RoundedCornerShape(28.dp))
                .padding(horizontal = 20.dp, vertical = 18.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The caption names the action a tap will perform: "Buka Mic" while muted and
            // "Bisukan" while live.
            CallActionButton(
                icon = if (state.isMicMuted) Icons.Filled.MicOff else Icons.Filled.Mic,
                label = if (state.isMicMuted) "Buka Mic" else "Bisukan",
                enabled = state.isMicMuted,
                onClick = onMic,
            )
            // There is no camera control here. Only mic, speaker and hang-up are offered for voice
            // calls.
            CallActionButton(
                icon = Icons.Filled.VolumeUp,
                label = if (state.isSpeakerOn) "Speaker ON" else "Speaker",
                enabled = state.isSpeakerOn,
                onClick = onSpeaker,
            )

            // Tombol putus utama
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The voice hang-up button is larger than the video one, at 58dp versus 52dp,
                // since there are fewer controls beside it.
                Box(
                    modifier = Modifier
                        .size(58.dp)
                        .clip(CircleShape)
                        .background(DangerColor)
                        .clickable(onClick = onHangup),
                    contentAlignment = Alignment.Center,
                ) {
                    // This icon's description differs from the video screen's, so each screen
                    // announces its own call type.
                    Icon(
                        imageVector = Icons.Filled.CallEnd,
                        contentDescription = "Akhiri Panggilan",
                        modifier = Modifier.size(28.dp),
                        tint = Color.White,
                    )
                }
                // This spacing differs from CallActionButton's 4dp, so the "Tutup" caption sits
                // slightly lower than its neighbours.
                Spacer(Modifier.height(6.dp))
                // The default labelSmall size is used here, unlike the 10sp captions on the other
                // buttons.
                Text(text = "Tutup", color = Color.White, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// VideoRenderer — pembungkus WebRTC SurfaceViewRenderer
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun VideoRenderer(
    context: EglBase.Context,
    track: VideoTrack,
    mirrored: Boolean,
    overlay: Boolean,
    modifier: Modifier,
) {
    // The holder is remembered per call site, so the renderer and the attached track survive
    // recompositions. Those references are what update and onDispose compare against and clean up.
    val holder = remember { VideoRendererHolder() }

    // Lepas sink dan renderer saat keluar dari komposisi
    DisposableEffect(Unit) {
        // The sink is removed before release so the track stops delivering frames to the renderer
        // before it is freed.
        onDispose {
            // If the factory never ran, there is no renderer to release, but the references below
            // are still cleared.
            holder.renderer?.let { renderer ->
                holder.videoTrack?.removeSink(renderer)
                // Releasing frees the renderer's EGL resources. The same view cannot be reused
                // after this.
                renderer.release()
            }
            // The track reference is cleared so a later update cannot attempt to remove a sink
            // from a track it no longer feeds.
            holder.videoTrack = null
            // The renderer reference is cleared last, after the sink has been removed and the
            // renderer released.
            holder.renderer = null
        }
    }

    // The factory runs once per view instance, while update runs after creation and on each
    // recomposition with new arguments. The EGL context and overlay flag are applied only in the
    // factory.
    AndroidView(
        factory = { ctx ->
            SurfaceViewRenderer(ctx).also {
                // Initializing with the shared EGL context lets this renderer draw frames produced
                // under that context. Renderer events are not observed, since null is passed.
                it.init(context, null)
                // The media-overlay z-order is set here, before the view is attached to a window,
                // because a SurfaceView's z-order must be set before its surface is created.
                it.setZOrderMediaOverlay(overlay)
                // The mirror flag is set at creation and set again in update, so a front/back
                // camera switch flips the preview without rebuilding the view.
                it.setMirror(mirrored)
                // The renderer is stored so onDispose can detach and release it even if update
                // never ran.
                holder.renderer = it
            }
        },
        modifier = modifier,
        update = { view ->
            view.setMirror(mirrored)
            // Pindahkan sink bila track berganti
            if (holder.videoTrack !== track) {
                // Identity comparison means the same track object is never added twice. On a swap,
                // the old track's sink is removed first so the view is fed by only one track.
                holder.videoTrack?.removeSink(view)
                // The first update after creation takes this path, since the holder starts with no
                // track.
                track.addSink(view)
                // The new track is recorded so the next update can skip it and onDispose knows
                // which track to detach.
                holder.videoTrack = track
            }
        },
    )
}

// ─────────────────────────────────────────────────────────────────────────────
// Utilitas: format durasi panggilan (h:mm:ss atau mm:ss)
// ─────────────────────────────────────────────────────────────────────────────
fun formatDuration(totalSec: Int): String {
    // Hours come from whole 3600-second blocks. For example, 3725 gives h = 1.
    val h = totalSec / 3600
    // Minutes are taken from the remainder within the hour. For 3725, 125 / 60 gives m = 2.
    val m = (totalSec % 3600) / 60
    // Seconds are the remainder within the minute. For 3725, s = 5.
    val s = totalSec % 60
    // Hours are shown only when non-zero and are not padded, so 3725 gives "1:02:05" and 75 gives
    // "01:15". Locale.US keeps the digits ASCII whatever the device locale is.
    return if (h > 0) "%d:%02d:%02d".format(Locale.US, h, m, s)
    else "%02d:%02d".format(Locale.US, m, s)
}
