/*
 * Renders one open conversation in Jetpack Compose, for both direct chats and groups, driven by
 * the ChatRoomUiState that ChatRoomViewModel exposes. ChatScreen collects that state and keeps
 * local dialog and menu flags in remembered state. It hands user actions back to the view model
 * instead of changing message data itself: sending, replying, attaching, recording, blocking and
 * group edits. MessageBubble draws committed messages, PendingMessageBubble draws outbox items and
 * SystemNotice draws system lines, all inside one LazyColumn. The scroll code depends on that
 * list's item order: an optional loader, then messages, then pending items. startCall and
 * scrollToMessage take State and launcher handles so they read the latest state at click time, and
 * formatLastSeen and the shared formatters turn server timestamps into header and bubble text.
 */
package app.conversation.sync

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import app.lorsarel.privatechat.core.model.GroupMemberDto
import app.lorsarel.privatechat.core.model.MessageDto
import app.lorsarel.privatechat.core.model.PendingOutboxItem
import app.lorsarel.privatechat.core.model.ReplyPreviewDto
import components.AudioAttachment
import components.Avatar
import app.audio.Severity
import components.CallAudio
import components.FileAttachment
import components.ImageAttachment
import components.ImageViewerDialog
import components.ReplyQuoteBlock
import components.SharedContentDialog
import app.components.StatusBanner
import components.VideoAttachment
import app.data.ChatApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.theme.AppColors

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs

/**
 * Gradient for the user's own committed bubbles; MessageBubble paints it under a faint accent
 * border.
 */
val OutgoingBubbleBrush = Brush.linearGradient(listOf(Color(0xFF0B72E7), Color(0xFF0652AE)))
/** The outgoing bubble's brush under the name the Java actions read. */
@JvmField
val gradientBrush: Brush = OutgoingBubbleBrush

/** Opens or closes the header menu held in [state]. */
fun setMenuOpen(state: MutableState<Boolean>, open: Boolean) {
  state.value = open
}

/** Shows or hides the voice recorder held in [state]. */
fun setRecordingOpen(state: MutableState<Boolean>, open: Boolean) {
  state.value = open
}
/**
 * Incoming bubbles use a flat fill with this separate border colour instead of a gradient.
 */
val IncomingBubbleColor = Color(0xFF112C4E)
val IncomingBubbleBorder = Color(0xFF235289)
/**
 * Sender-name palette for group chats. MessageBubble picks an entry by the sender id's hash modulo
 * the list size, so adding or removing entries changes which colour each sender gets.
 */
val SenderNameColors = listOf(
  Color(0xFF00E5F5),
  Color(0xFF00D9BC),
  Color(0xFFFFB74D),
  Color(0xFFF06292),
  Color(0xFFBA68C8),
  Color(0xFF81C784),
  Color(0xFF4FC3F7)
)
/**
 * Used by both the bubble timestamps and formatLastSeen. "HH:mm" is a 24-hour pattern, so an
 * evening time such as 21:05 prints as 21:05 with no AM/PM marker.
 */
val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
/**
 * Day plus abbreviated month under the id-ID locale, used only by formatLastSeen for dates older
 * than yesterday; it prints no year.
 */
val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM", Locale.forLanguageTag("id-ID"))

/**
 * Top-level composable for an open conversation. A blank currentUserId falls back to the id in the
 * state. contacts is untyped, and only its DirectoryMemberDto entries reach the group dialog. A
 * null onStartCall removes every call button and menu entry. onBack is called from the system back
 * gesture, the toolbar arrow and the room-removed signal.
 */
@Composable
fun ChatScreen(
  viewModel: ChatRoomViewModel,
  currentUserId: String,
  apiService: ChatApiService,
  contacts: List<*>,
  onStartCall: ((String) -> Unit)?,
  onBack: () -> Unit
) {
  // Both the State holder and its delegated value are kept. Effects and helpers read uiState.value
  // when they actually run, not the snapshot captured at this composition.
  val uiState = viewModel.uiState.collectAsState()
  val state by uiState
  val context = LocalContext.current
  val listState = rememberLazyListState()
  val scope = rememberCoroutineScope()
  // The id passed in wins; the state's id is only used when none was given.
  val myId = remember(currentUserId, state.currentUserId) {
    (if (currentUserId.isBlank()) state.currentUserId else currentUserId).trim()
  }
  // Group handling keys on this exact "GROUP" string; any other type value is treated as a direct
  // chat.
  val isGroup = state.type == "GROUP"
  val group = state.group
  // Admin needs a group plus an OWNER or ADMIN role. Its only effect below is letting the user
  // delete other people's messages.
  val isAdmin = isGroup && (group?.myRole == "OWNER" || group?.myRole == "ADMIN")
  // A group uses its own title. The peer's display name is used when this is not a group, or when
  // the group or its title is null.
  val title = (if (isGroup) group?.title else null) ?: state.peer.displayName

  var showMenu by remember { mutableStateOf(false) }
  var showAttachMenu by remember { mutableStateOf(false) }
  var showGroupInfo by remember { mutableStateOf(false) }
  var readStatusTarget by remember { mutableStateOf<MessageDto?>(null) }
  // Kept as a raw MutableState as well as a delegate, because the copy action below receives the
  // holder itself rather than its current value.
  val actionTargetState = remember { mutableStateOf<MessageDto?>(null) }
  var actionTarget by actionTargetState
  var deleteTarget by remember { mutableStateOf<MessageDto?>(null) }
  var imagePreview by remember { mutableStateOf<Pair<ImageBitmap, String>?>(null) }

  // Takes over system back while this screen is composed, so the caller's onBack runs instead of
  // the activity's default handling.
  BackHandler(onBack = onBack)

  // Re-runs whenever the signal value changes and reads the latest state. Only a value equal to
  // true closes the screen; null or false leaves it open.
  LaunchedEffect(state.roomRemovedSignal) {
    if (uiState.value.roomRemovedSignal == true) onBack()
  }

  // The picker returns null on cancel, and a null uri is ignored; a chosen uri is staged with the
  // "IMAGE" kind.
  val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
    if (uri != null) viewModel.stageAttachment(context, uri, "IMAGE")
  }
  // Unlike the image and file pickers, the video result goes to MediaPickerCallback with kind 1
  // even when null, so any null handling happens there.
  val videoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
    MediaPickerCallback(viewModel, context, 1).invoke(uri)
  }
  val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
    if (uri != null) viewModel.stageAttachment(context, uri, "FILE")
  }
  // TakePicturePreview delivers an in-memory bitmap rather than a uri, so it uses its own staging
  // call; null means the camera was cancelled.
  val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
    if (bitmap != null) viewModel.stageCameraPhoto(context, bitmap)
  }
  // Recording starts only when permission is granted. A denial shows the error banner.
  val audioPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
    MediaPickerCallback(viewModel, context, 3).invoke(granted)
  }
  // Holds the requested call type across recompositions between the permission request and its
  // result; startCall writes it just before launching the request.
  val pendingCallType = remember { mutableStateOf<String?>(null) }
  // The permission result starts the pending call (ChatActionHandler kind 0).
  val callPermissionLauncher =
    rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ChatActionHandler(context, onStartCall, pendingCallType, 0))
  // Checks RECORD_AUDIO first, so an already granted permission starts recording at once without
  // the system dialog. The attach-menu entry and the mic button both use this lambda.
  val startVoiceRecording = {
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
      viewModel.startRecording(context)
    } else {
      audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }
  }

  // Keyed on conversationId. Moving to another conversation disposes the old effect first, so the
  // view model sees false, then true. Leaving the screen always ends with false.
  DisposableEffect(state.conversationId) {
    viewModel.setScreenActive(true)
    onDispose { viewModel.setScreenActive(false) }
  }

  // Auto-scroll is keyed only on the newest message id and the outbox size. Typing indicators,
  // read receipts or edits to older messages never move the list.
  val lastMessageId = state.messages.lastOrNull()?.id
  val pendingCount = state.outboxItems.size
  LaunchedEffect(lastMessageId, pendingCount) {
    val current = uiState.value
    // Counts every LazyColumn item: messages, pending outbox rows, plus one for the older-history
    // loader. Example: 10 messages, 2 pending and more history make 13 items, so the list scrolls
    // to index 12, the last pending row. An empty list scrolls nowhere.
    val total = current.messages.size + pendingCount + (if (current.hasOlderHistory) 1 else 0)
    if (total > 0) listState.animateScrollToItem(total - 1)
  }

  // The confirmation dialog is drawn whenever a staged draft exists. Dismissing it discards the
  // draft; confirming sends the draft with the typed caption.
  state.stagedMediaDraft?.let { shared ->
    val replyPreview = state.replyingToMessage?.let { m ->
      ReplyPreviewDto(
        m.id,
        m.senderId,
        if (m.senderId.equals(myId, ignoreCase = true)) "Anda" else m.senderDisplayName ?: state.peer.displayName,
        m.type,
        m.body,
        m.attachment?.fileName,
        m.isDeleted
      )
    }
    // Just above, the reply preview is built from the message being answered. The label is "Anda"
    // when the sender matches myId ignoring case; otherwise it is the message's sender name,
    // falling back to the peer's display name.
    SharedContentDialog(
      content = shared,
      reply = replyPreview,
      currentUserId = myId,
      title = title,
      onDismiss = { viewModel.discardStagedMedia() },
      onConfirm = { caption -> viewModel.sendStagedMedia(context, caption) }
    )
  }

  // The dialog needs all three conditions, so a null group keeps it closed even when the flag is
  // set. Each callback maps onto a single view-model call; leaving the group also clears the flag.
  if (showGroupInfo && isGroup && group != null) {
    GroupDetailDialog(
      state.conversationId,
      myId,
      group,
      contacts.filterIsInstance<DirectoryMemberDto>(),
      state.isGroupBusy,
      apiService,
      { showGroupInfo = false },
      { name, description -> viewModel.updateGroupInfo(name, description) },
      { uri -> viewModel.updateGroupAvatar(context, uri) },
      { userIds -> viewModel.addMembers(userIds.toList()) },
      { userId, role -> viewModel.changeRole(userId, role) },
      { userId -> viewModel.removeMember(userId) },
      {
        // The leave request is made first and the flag is cleared right after, so the dialog
        // closes whether or not the leave later succeeds.
        viewModel.leaveGroup()
        showGroupInfo = false
      }
    )
  }

  // The read-status view is only drawn for a group with loaded details. In a direct chat a set
  // target stays set but nothing appears.
  readStatusTarget?.let { message ->
    if (isGroup && group != null) {
      ReadStatusSection(message, myId, group.members, apiService, onDismiss = { readStatusTarget = null })
    }
  }

  actionTarget?.let { message ->
    val own = message.senderId.trim().equals(myId, ignoreCase = true)
    // A deleted message can never be deleted again. Otherwise its sender may delete it, and so may
    // a group admin. Example: an admin long-pressing another member's live message sees "Hapus",
    // but a plain member does not. The sender id is trimmed before the case-insensitive
    // comparison.
    val canDelete = !message.isDeleted && (own || isAdmin)
    // Every option except copy clears actionTarget itself after acting, and the confirm button
    // only closes the dialog.
    AlertDialog(
      onDismissRequest = { actionTarget = null },
      confirmButton = { TextButton(onClick = { actionTarget = null }) { Text("Tutup") } },
      title = { Text("Aksi pesan") },
      text = {
        Column {
          TextButton(onClick = {
            viewModel.setReplyTo(message)
            actionTarget = null
          }) { Text("Balas") }
          // "Info pesan" is offered only for the user's own messages in a group, the same rule
          // that gives the bubble its tap target and info icon.
          if (isGroup && own) {
            TextButton(onClick = {
              readStatusTarget = message
              actionTarget = null
            }) { Text("Info pesan") }
          }
          // Unlike the other options, this button does not clear actionTarget itself; the state
          // holder is passed to ClickAction with kind 0 along with the message.
          TextButton(onClick = { ClickAction(context, message, actionTargetState as MutableState<Any?>, 0)() }) { Text("Salin") }
          if (canDelete) {
            TextButton(onClick = {
              deleteTarget = message
              actionTarget = null
            }) { Text("Hapus") }
          }
        }
      },
      containerColor = AppColors.surface,
      titleContentColor = AppColors.textPrimary,
      textContentColor = AppColors.textPrimary
    )
  }

  // Second confirmation step before deletion; only its confirm button calls deleteMessage. The
  // body preview is capped at three lines, and a message with no body shows an empty preview.
  deleteTarget?.let { message ->
    AlertDialog(
      onDismissRequest = { deleteTarget = null },
      confirmButton = {
        TextButton(onClick = {
          viewModel.deleteMessage(message.id)
          deleteTarget = null
        }) { Text("Hapus") }
      },
      dismissButton = { TextButton(onClick = { deleteTarget = null }) { Text("Batal") } },
      title = { Text("Hapus pesan?") },
      text = { Text(message.body.orEmpty(), maxLines = 3, overflow = TextOverflow.Ellipsis) },
      containerColor = AppColors.surface,
      titleContentColor = AppColors.textPrimary,
      textContentColor = AppColors.textSecondary
    )
  }

  // The bitmap and its name come from any image attachment's open callback, whether the message is
  // committed or pending.
  imagePreview?.let { (bitmap, name) ->
    ImageViewerDialog(bitmap, name, onDismiss = { imagePreview = null })
  }

  // Group members other than the current user, matched ignoring case. Its size is the number shown
  // on the last read own message. It is empty for direct chats.
  val others = remember(group?.members, myId) {
    group?.members?.filterNot { it.userId.equals(myId, ignoreCase = true) } ?: emptyList()
  }
  // Keys are lowercased with Locale.ROOT so that lookups do not depend on the device locale, and
  // every lookup below lowercases the sender id the same way. If two member ids differ only in
  // case, the later one wins.
  val membersById = remember(group?.members) {
    group?.members?.associateBy { it.userId.lowercase(Locale.ROOT) } ?: emptyMap()
  }
  // Last own message the other side has read up to.
  val lastReadMessageId = remember(state.messages, state.peerLastReadSequence, myId) {
    // Searches from the end, so the newest match wins. Example: own messages with sequences 5 and
    // 8 and peerLastReadSequence 7 give the id of sequence 5. Deleted and SYSTEM messages never
    // match.
    state.messages.lastOrNull {
      it.senderId.trim().equals(myId, ignoreCase = true) &&
        !it.isDeleted &&
        it.type != "SYSTEM" &&
        state.peerLastReadSequence >= it.sequence
    }?.id
  }

  // Insets are applied to the outer column, so the header, list and composer all shift together
  // when the keyboard opens.
  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(AppColors.background)
      .statusBarsPadding()
      .navigationBarsPadding()
      .imePadding()
  ) {
    // Header order: back button, identity block taking the free width, actions that depend on the
    // conversation kind, then the overflow menu.
    Row(
      modifier = Modifier.fillMaxWidth().background(AppColors.surface).padding(horizontal = 6.dp, vertical = 10.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = AppColors.textPrimary)
      }
      // The avatar uses the same fallback as the title: group fields first, and the peer's fields
      // when this is not a group or the group value is null.
      val avatarUrl = (if (isGroup) group?.avatarUrl else null) ?: state.peer.avatarUrl
      val avatarKey = (if (isGroup) group?.avatarKey else null) ?: state.peer.avatarKey
      // Only in a group is the identity block clickable, and tapping it opens group info.
      Row(
        modifier = Modifier
          .weight(1f)
          .then(if (isGroup) Modifier.clickable { showGroupInfo = true } else Modifier),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // A group's avatar is seeded by the conversation id, and it shows as online only when more
        // than one member is online.
        Avatar(
          seed = if (isGroup) state.conversationId else state.peer.id,
          name = title,
          avatarUrl = avatarUrl,
          avatarKey = avatarKey,
          apiService = apiService,
          size = 42.dp,
          online = if (isGroup) (group?.onlineCount ?: 0) > 1 else state.peer.isOnline,
          isGroup = isGroup
        )
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
          Text(
            title,
            color = AppColors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleMedium
          )
          // Only the map's values are used; its keys are ignored here.
          val typingNames = state.typingUserNames.values.toList()
          // Example: in a group with typing names A, B and C the text becomes "A, B sedang
          // mengetik...", dropping the third name. Direct chats never show a name.
          val subtitle = if (typingNames.isNotEmpty()) {
            if (isGroup) {
              if (typingNames.size == 1) {
                "${typingNames[0]} sedang mengetik..."
              } else {
                typingNames.take(2).joinToString(", ") + " sedang mengetik..."
              }
            } else {
              "Sedang mengetik..."
            }
          } else if (isGroup) {
            "${group?.memberCount ?: 0} anggota \u2022 ${group?.onlineCount ?: 0} online \u2022 Ketuk info grup"
          } else if (state.peer.isOnline) {
            "Online"
          } else {
            // A missing or blank last-seen value falls back to "@" plus the peer's username.
            val lastSeenAt = state.peer.lastSeenAt
            if (!lastSeenAt.isNullOrBlank()) formatLastSeen(lastSeenAt) else "@" + state.peer.username
          }
          // Medium weight marks live information, someone typing or an online peer; group counts
          // and offline status stay at normal weight.
          val subtitleWeight =
            if (typingNames.isEmpty() && (isGroup || !state.peer.isOnline)) FontWeight.Normal else FontWeight.Medium
          // The colour follows the same priority as the text: typing first, then online status,
          // then the secondary colour.
          Text(
            subtitle,
            color = if (typingNames.isNotEmpty()) {
              AppColors.accent
            } else if (isGroup && (group?.onlineCount ?: 0) > 1) {
              AppColors.online
            } else if (!isGroup && state.peer.isOnline) {
              AppColors.online
            } else {
              AppColors.textSecondary
            },
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodySmall.copy(fontWeight = subtitleWeight)
          )
        }
      }
      // Groups get info and group refresh. Direct chats that are not blocked and can place calls
      // get the call buttons. Every other case shows only a plain refresh.
      if (isGroup) {
        IconButton(onClick = { showGroupInfo = true }) {
          Icon(Icons.Filled.Info, contentDescription = null, tint = AppColors.textPrimary)
        }
        // The button stays clickable while busy; it only swaps its icon for a spinner.
        IconButton(onClick = { viewModel.refreshGroup() }) {
          if (state.isGroupBusy) {
            CircularProgressIndicator(Modifier.size(18.dp), color = AppColors.accent, strokeWidth = 2.dp)
          } else {
            Icon(Icons.Filled.Refresh, contentDescription = null, tint = AppColors.textPrimary)
          }
        }
      } else if (!state.isMessagingBlocked && onStartCall != null) {
        // In direct chats this spinner also appears while media is being staged, not just for
        // isGroupBusy.
        if (state.isGroupBusy || state.isStagingMedia) {
          CircularProgressIndicator(
            Modifier.padding(end = 4.dp).size(18.dp),
            color = AppColors.accent,
            strokeWidth = 2.dp
          )
        }
        // The State holder is passed rather than a snapshot, so startCall checks the blocked flag
        // as it is at click time.
        IconButton(
          onClick = { startCall(onStartCall, isGroup, callPermissionLauncher, uiState, context, pendingCallType, "AUDIO") },
          modifier = Modifier.size(40.dp)
        ) {
          Icon(Icons.Filled.Call, contentDescription = null, tint = AppColors.textPrimary)
        }
        IconButton(
          onClick = { startCall(onStartCall, isGroup, callPermissionLauncher, uiState, context, pendingCallType, "VIDEO") },
          modifier = Modifier.size(40.dp)
        ) {
          Icon(Icons.Filled.Videocam, contentDescription = null, tint = AppColors.textPrimary)
        }
      } else {
        IconButton(onClick = { viewModel.refresh() }) {
          Icon(Icons.Filled.Refresh, contentDescription = null, tint = AppColors.textPrimary)
        }
      }
      // The Box anchors the DropdownMenu to the overflow button.
      Box {
        IconButton(onClick = { showMenu = true }) {
          Icon(Icons.Filled.MoreVert, contentDescription = null, tint = AppColors.textPrimary)
        }
        DropdownMenu(
          expanded = showMenu,
          onDismissRequest = { showMenu = false },
          containerColor = AppColors.menuContainer
        ) {
          // A group gets only "Info grup". A direct chat gets call entries when onStartCall
          // exists, plus a block toggle labelled from isBlockedByMe. These call entries appear
          // even when messaging is blocked, and startCall then does nothing.
          if (isGroup) {
            DropdownMenuItem(text = { Text("Info grup") }, onClick = {
              showMenu = false
              showGroupInfo = true
            })
          } else {
            if (onStartCall != null) {
              DropdownMenuItem(text = { Text("Panggilan suara") }, onClick = {
                showMenu = false
                startCall(onStartCall, isGroup, callPermissionLauncher, uiState, context, pendingCallType, "AUDIO")
              })
              DropdownMenuItem(text = { Text("Panggilan video") }, onClick = {
                showMenu = false
                startCall(onStartCall, isGroup, callPermissionLauncher, uiState, context, pendingCallType, "VIDEO")
              })
            }
            DropdownMenuItem(text = { Text(if (state.isBlockedByMe) "Buka blokir" else "Blokir") }, onClick = {
              showMenu = false
              viewModel.toggleBlock()
            })
          }
        }
      }
    }

    // The banner takes space between header and list only while errorBanner is non-null.
    state.errorBanner?.let { message ->
      Box(Modifier.padding(horizontal = 12.dp, vertical = 6.dp)) {
        StatusBanner(message, Severity.ERROR)
      }
    }

    // Item order is fixed: optional loader, committed messages, then outbox items. Both
    // scrollToMessage and the auto-scroll effect compute indices from this order.
    LazyColumn(
      modifier = Modifier.fillMaxWidth().weight(1f),
      state = listState,
      contentPadding = PaddingValues(12.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
      // When older history exists, the loader is item 0 and shifts every message index by one.
      if (state.hasOlderHistory) {
        item {
          // This effect runs each time the loader item enters composition, which in a lazy list
          // happens when it scrolls into view. Once hasOlderHistory is false the item and its
          // trigger disappear.
          LaunchedEffect(Unit) { viewModel.loadOlderMessages() }
          Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(Modifier.size(18.dp), color = AppColors.accent, strokeWidth = 2.dp)
          }
        }
      }
      // Keys are message ids, so ids must be unique within the list; LazyColumn throws on
      // duplicate keys. Stable keys let existing rows keep their state when older messages are
      // inserted above them.
      items(state.messages, key = { it.id }) { message ->
        if (message.type == "SYSTEM") {
          // A SYSTEM message skips the sender lookup and bubble, so it gets no actions or reply.
          SystemNotice(message.body.orEmpty())
        } else {
          // The sender id is trimmed here; myId is already trimmed where it is computed.
          val own = message.senderId.trim().equals(myId, ignoreCase = true)
          // Delivery and read ticks compare sequence numbers. Example: an own message with
          // sequence 12 counts as read once peerLastReadSequence reaches 12. Deleted messages get
          // no reply callback, and only the group's last read own message carries the count label.
          MessageBubble(
            dto = message,
            currentUserId = myId,
            outgoing = own,
            isGroup = isGroup,
            member = membersById[message.senderId.lowercase(Locale.ROOT)],
            delivered = own && message.sequence <= state.peerLastDeliveredSequence,
            read = own && message.sequence <= state.peerLastReadSequence,
            readLabel = if (isGroup && message.id == lastReadMessageId) "${others.size}" else null,
            apiService = apiService,
            onOpenImage = { imagePreview = it },
            onOpenReply = { dto ->
              dto.replyTo?.id?.let { scrollToMessage(scope, uiState, listState, it) }
            },
            onReply = if (message.isDeleted) null else {
              { viewModel.setReplyTo(message) }
            },
            onOpenReadStatus = if (isGroup && own) {
              { readStatusTarget = message }
            } else {
              null
            },
            onOpenActions = { actionTarget = message }
          )
        }
      }
      // Outbox rows have no key, so they are tracked by position. They always follow the committed
      // messages and count toward auto-scroll through pendingCount.
      items(state.outboxItems) { item ->
        PendingMessageBubble(
          item = item,
          currentUserId = myId,
          apiService = apiService,
          onOpenImage = { imagePreview = it },
          onRetry = { viewModel.retryPending(item) },
          onDelete = { viewModel.discardPending(item) }
        )
      }
    }

    // A blocked direct chat replaces the whole composer with a notice. Groups always get the
    // composer, whatever isMessagingBlocked holds.
    if (!isGroup && state.isMessagingBlocked) {
      Row(
        modifier = Modifier.fillMaxWidth().background(AppColors.surface).padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
      ) {
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
          Icon(Icons.Filled.Block, contentDescription = null, modifier = Modifier.size(18.dp), tint = AppColors.danger)
          Spacer(Modifier.width(8.dp))
          Text(
            if (state.isBlockedByMe) "Anda memblokir kontak ini." else "Pengiriman pesan ke percakapan ini dibatasi.",
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.bodyMedium
          )
        }
        // The unblock button appears only when the user did the blocking. When the other side
        // blocked, the notice has no button.
        if (state.isBlockedByMe) {
          TextButton(onClick = { viewModel.unblock() }) { Text("Buka blokir") }
        }
      }
    } else {
      // Composer layout: an optional reply strip, then either the recorder or the input row.
      Column(Modifier.fillMaxWidth().background(AppColors.surface)) {
        // The reply label tries the message's own sender name, then the group member map, then the
        // peer's name; it is "Anda" when the sender is the current user.
        state.replyingToMessage?.let { replyTo ->
          val senderLabel = if (replyTo.senderId.equals(myId, ignoreCase = true)) {
            "Anda"
          } else {
            replyTo.senderDisplayName
              ?: membersById[replyTo.senderId.lowercase(Locale.ROOT)]?.displayName
              ?: state.peer.displayName
          }
          Row(
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 8.dp, end = 6.dp),
            verticalAlignment = Alignment.CenterVertically
          ) {
            Box(Modifier.weight(1f)) {
              // Tapping the quote scrolls to the original message only if it is already loaded in
              // the list.
              ReplyQuoteBlock(
                reply = ReplyPreviewDto(
                  replyTo.id,
                  replyTo.senderId,
                  senderLabel,
                  replyTo.type,
                  replyTo.body,
                  replyTo.attachment?.fileName,
                  replyTo.isDeleted
                ),
                currentUserId = myId,
                onClick = { scrollToMessage(scope, uiState, listState, replyTo.id) }
              )
            }
            // Cancelling only clears the reply target; the draft text is kept.
            IconButton(onClick = { viewModel.cancelReply() }, modifier = Modifier.size(34.dp)) {
              Icon(Icons.Filled.Close, contentDescription = null, tint = AppColors.textSecondary)
            }
          }
        }
        // While recording, the waveform replaces the whole input row, so the text field and attach
        // buttons return only after the recording is cancelled or sent.
        if (state.isRecordingVoice) {
          VoiceWaveform(
            elapsedMs = state.voiceRecordingElapsedMs,
            samples = state.voiceWaveformSamples,
            onCancel = { viewModel.cancelRecording() },
            onSend = { viewModel.stopRecordingAndSend(context) }
          )
        } else {
          Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.Bottom
          ) {
            Box {
              // The attach button and the quick image button are disabled while isStagingMedia is
              // true. The menu entries themselves have no such check.
              IconButton(onClick = { showAttachMenu = true }, enabled = !state.isStagingMedia) {
                Icon(Icons.Filled.Add, contentDescription = null, tint = AppColors.textPrimary)
              }
              DropdownMenu(
                expanded = showAttachMenu,
                onDismissRequest = { showAttachMenu = false },
                containerColor = AppColors.menuContainer
              ) {
                DropdownMenuItem(text = { Text("Gambar") }, onClick = {
                  showAttachMenu = false
                  imagePicker.launch("image/*")
                })
                DropdownMenuItem(text = { Text("Video") }, onClick = {
                  showAttachMenu = false
                  videoPicker.launch("video/*")
                })
                DropdownMenuItem(text = { Text("Dokumen") }, onClick = {
                  showAttachMenu = false
                  filePicker.launch("*/*")
                })
                // TakePicturePreview needs no input, so the launcher is passed null.
                DropdownMenuItem(text = { Text("Kamera") }, onClick = {
                  showAttachMenu = false
                  cameraLauncher.launch(null)
                })
                DropdownMenuItem(text = { Text("Pesan suara") }, onClick = {
                  showAttachMenu = false
                  startVoiceRecording()
                })
              }
            }
            IconButton(onClick = { imagePicker.launch("image/*") }, enabled = !state.isStagingMedia) {
              Icon(Icons.Filled.Image, contentDescription = null, tint = AppColors.textPrimary)
            }
            // The draft lives in the view model. Each keystroke goes through onDraftChange and
            // comes back through state, so the field shows only what the view model stores.
            OutlinedTextField(
              value = state.draftText,
              onValueChange = { viewModel.onDraftChange(it) },
              modifier = Modifier.weight(1f),
              placeholder = { Text(if (isGroup) "Tulis pesan ke grup" else "Ketik pesan") },
              maxLines = 5,
              shape = RoundedCornerShape(20.dp),
              colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = AppColors.textPrimary,
                unfocusedTextColor = AppColors.textPrimary,
                focusedContainerColor = AppColors.background,
                unfocusedContainerColor = AppColors.background,
                cursorColor = AppColors.accent,
                focusedBorderColor = AppColors.accent,
                unfocusedBorderColor = AppColors.divider
              )
            )
            Spacer(Modifier.width(8.dp))
            // A whitespace-only draft counts as empty, so the button stays a mic until real text
            // is typed.
            if (state.draftText.trim().isNotEmpty()) {
              IconButton(
                onClick = { viewModel.sendMessage() },
                modifier = Modifier.size(48.dp).clip(CircleShape).background(AppColors.accent)
              ) {
                Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null, tint = Color.White)
              }
            } else {
              // The mic reuses the permission-checking lambda, so it behaves the same as the
              // "Pesan suara" menu entry.
              IconButton(
                onClick = startVoiceRecording,
                modifier = Modifier.size(48.dp).clip(CircleShape).background(AppColors.online),
                enabled = !state.isStagingMedia
              ) {
                Icon(Icons.Filled.Mic, contentDescription = null, tint = Color.White)
              }
            }
          }
        }
      }
    }
  }
}

/**
 * Turns a message id into its LazyColumn index, adding one when the loader item sits at the top.
 * Example: a message at list index 4 with older history scrolls to item 5. An id that is not
 * loaded yet, such as a reply to an older message, does nothing. The scroll runs as a coroutine in
 * the given scope.
 */
fun scrollToMessage(scope: CoroutineScope, state: State<ChatRoomUiState>, listState: LazyListState, messageId: String) {
  val index = state.value.messages.indexOfFirst { it.id == messageId }
  if (index >= 0) {
    val offset = if (state.value.hasOlderHistory) 1 else 0
    scope.launch { listState.animateScrollToItem(index + offset) }
  }
}

/**
 * Starts an audio or video call in a direct chat, asking for permissions first when needed. It
 * does nothing for groups, when onStartCall is null, or when messaging is blocked at click time.
 * RECORD_AUDIO is always needed and CAMERA only for "VIDEO". Example: a video call with only audio
 * granted requests just CAMERA. With nothing missing, the call starts at once; otherwise the type
 * is stored in pendingCallType and the request launches. Java callers see this function as
 * startCallRequest.
 */
@JvmName("startCallRequest")
fun startCall(
  onStartCall: ((String) -> Unit)?,
  isGroup: Boolean,
  permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
  state: State<ChatRoomUiState>,
  context: Context,
  pendingCallType: MutableState<String?>,
  callType: String
) {
  if (onStartCall != null && !isGroup && !state.value.isMessagingBlocked) {
    val missing = buildList {
      if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
        add("android.permission.RECORD_AUDIO")
      }
      if (callType == "VIDEO" &&
        ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
      ) {
        add("android.permission.CAMERA")
      }
    }
    if (missing.isEmpty()) {
      // On this path CallAudio.prepare runs just before onStartCall, and the return skips the
      // permission request. After a permission request, the call is started through the launcher's
      // ChatActionHandler instead.
      CallAudio.prepare()
      onStartCall(callType)
      return
    }
    // Remember the call type so the permission result can start it.
    pendingCallType.value = callType
    permissionLauncher.launch(missing.toTypedArray())
  }
}

/**
 * Draws one committed, non-system message. Outgoing bubbles sit on the right with the gradient,
 * and incoming ones on the left with a flat fill. In a group, incoming bubbles also get an avatar,
 * the sender's name and a role tag. Each nullable callback hides its icon when null. Java callers
 * see this composable as MessageItem.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
@JvmName("MessageItem")
fun MessageBubble(
  dto: MessageDto,
  currentUserId: String,
  outgoing: Boolean,
  isGroup: Boolean,
  member: GroupMemberDto?,
  delivered: Boolean,
  read: Boolean,
  readLabel: String?,
  apiService: ChatApiService,
  onOpenImage: (Pair<ImageBitmap, String>) -> Unit,
  onOpenReply: (MessageDto) -> Unit,
  onReply: (() -> Unit)?,
  onOpenReadStatus: (() -> Unit)?,
  onOpenActions: () -> Unit
) {
  // RoundedCornerShape takes its corners in the order top-start, top-end, bottom-end,
  // bottom-start. The small 3dp corner therefore points toward the sender's side: bottom-end for
  // outgoing bubbles and bottom-start for incoming ones.
  val shape = if (outgoing) {
    RoundedCornerShape(18.dp, 18.dp, 3.dp, 18.dp)
  } else {
    RoundedCornerShape(18.dp, 18.dp, 18.dp, 3.dp)
  }
  // Live member data beats the fields copied onto the message, so a renamed member shows their
  // current name; "Anggota" is the last fallback.
  val senderName = member?.displayName ?: dto.senderDisplayName ?: "Anggota"
  val avatarUrl = member?.avatarUrl ?: dto.senderAvatarUrl
  val avatarKey = member?.avatarKey ?: dto.senderAvatarKey
  val role = member?.role
  val body = dto.body
  // The padding keeps bubbles away from the opposite edge: 44dp on the left for outgoing, 40dp on
  // the right for incoming.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(start = if (outgoing) 44.dp else 0.dp, end = if (!outgoing) 40.dp else 0.dp),
    horizontalArrangement = if (outgoing) Arrangement.End else Arrangement.Start,
    verticalAlignment = Alignment.Bottom
  ) {
    if (isGroup && !outgoing) {
      Avatar(
        seed = dto.senderId,
        name = senderName,
        avatarUrl = avatarUrl,
        avatarKey = avatarKey,
        apiService = apiService,
        size = 30.dp,
        online = member?.isOnline == true,
        isGroup = false
      )
      Spacer(Modifier.width(6.dp))
    }
    // The bubble is between 96dp and 290dp wide. A tap calls onOpenReadStatus only when one is
    // given, and a long press always opens the actions.
    Column(
      modifier = Modifier
        .widthIn(min = 96.dp, max = 290.dp)
        .clip(shape)
        .then(
          if (outgoing) {
            Modifier.background(OutgoingBubbleBrush).border(1.dp, AppColors.accentBright.copy(alpha = 0.25f), shape)
          } else {
            Modifier.background(IncomingBubbleColor).border(1.dp, IncomingBubbleBorder, shape)
          }
        )
        .combinedClickable(onClick = { onOpenReadStatus?.invoke() }, onLongClick = onOpenActions)
        .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
      if (isGroup && !outgoing) {
        Row(verticalAlignment = Alignment.CenterVertically) {
          // String.hashCode depends only on the text, so a sender keeps the same colour in every
          // bubble and every session.
          Text(
            senderName,
            color = SenderNameColors[abs(dto.senderId.hashCode()) % SenderNameColors.size],
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelMedium
          )
          // Only OWNER and ADMIN get a tag; other roles, or no member record, show none.
          if (role == "OWNER" || role == "ADMIN") {
            Spacer(Modifier.width(6.dp))
            Text(
              if (role == "OWNER") "\u2022 Pemilik" else "\u2022 Admin",
              color = AppColors.labelText,
              style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp)
            )
          }
        }
        Spacer(Modifier.height(4.dp))
      }
      val reply = dto.replyTo
      // A deleted message hides its quote even when replyTo is still set.
      if (!dto.isDeleted && reply != null) {
        ReplyQuoteBlock(reply = reply, currentUserId = currentUserId, onClick = { onOpenReply(dto) })
        Spacer(Modifier.height(6.dp))
      }
      // A deleted message shows only the placeholder line; its attachment and body are not drawn.
      if (dto.isDeleted) {
        Text(
          "\ud83d\udeab Pesan ini telah dihapus",
          color = Color(0xFFB9CCE0),
          style = MaterialTheme.typography.bodyMedium.copy(fontStyle = FontStyle.Italic)
        )
      } else {
        // Only these four type strings draw an attachment. Any other type, such as a text message,
        // falls through to body text alone.
        val hasAttachment = when (dto.type) {
          "FILE" -> {
            FileAttachment(attachmentId = dto.attachmentId, attachment = dto.attachment, apiService = apiService)
            true
          }
          "AUDIO" -> {
            AudioAttachment(attachmentId = dto.attachmentId, attachment = dto.attachment, apiService = apiService)
            true
          }
          "IMAGE" -> {
            // Committed images load by attachment id alone; localUri stays null because only the
            // outbox holds a local file.
            ImageAttachment(attachmentId = dto.attachmentId, localUri = null, apiService = apiService, onOpen = onOpenImage)
            true
          }
          "VIDEO" -> {
            VideoAttachment(attachmentId = dto.attachmentId, attachment = dto.attachment, apiService = apiService)
            true
          }
          else -> false
        }
        // The gap appears only when both an attachment and non-blank text are drawn.
        if (hasAttachment && !body.isNullOrBlank()) {
          Spacer(Modifier.height(6.dp))
        }
        if (!body.isNullOrBlank()) {
          Text(body, color = AppColors.bodyText, style = MaterialTheme.typography.bodyLarge)
        }
      }
      Spacer(Modifier.height(4.dp))
      // Footer order: optional reply icon, optional info icon, actions icon, time, then ticks on
      // the user's own messages.
      Row(Modifier.align(Alignment.End), verticalAlignment = Alignment.CenterVertically) {
        if (onReply != null) {
          IconButton(onClick = onReply, modifier = Modifier.size(18.dp)) {
            Icon(Icons.AutoMirrored.Filled.Reply, contentDescription = null, tint = Color.White.copy(alpha = 0.78f))
          }
          Spacer(Modifier.width(3.dp))
        }
        if (onOpenReadStatus != null) {
          IconButton(onClick = onOpenReadStatus, modifier = Modifier.size(18.dp)) {
            Icon(Icons.Filled.Info, contentDescription = null, tint = Color.White.copy(alpha = 0.78f))
          }
          Spacer(Modifier.width(3.dp))
        }
        IconButton(onClick = onOpenActions, modifier = Modifier.size(18.dp)) {
          Icon(Icons.Filled.MoreVert, contentDescription = null, tint = Color.White.copy(alpha = 0.78f))
        }
        Spacer(Modifier.width(4.dp))
        // A createdAt that Instant.parse rejects gives an empty time label instead of an exception
        // during composition; the text must be ISO-8601 with an offset such as "Z".
        val time = runCatching {
          Instant.parse(dto.createdAt).atZone(ZoneId.systemDefault()).format(timeFormatter)
        }.getOrDefault("")
        Text(
          time,
          color = Color.White.copy(alpha = 0.78f),
          style = MaterialTheme.typography.labelSmall.copy(fontSize = 11.sp)
        )
        // Own deleted messages show no ticks. Read outranks delivered: a single Done means sent, a
        // white DoneAll means delivered, and an accent DoneAll means read, with the group count
        // shown only on the read state.
        if (outgoing && !dto.isDeleted) {
          Spacer(Modifier.width(4.dp))
          if (read) {
            Icon(Icons.Filled.DoneAll, contentDescription = "Dibaca", modifier = Modifier.size(16.dp), tint = AppColors.accentBright)
            if (!readLabel.isNullOrBlank()) {
              Spacer(Modifier.width(3.dp))
              Text(
                readLabel,
                color = AppColors.accentBright,
                style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp, fontWeight = FontWeight.Medium)
              )
            }
          } else if (delivered) {
            Icon(
              Icons.Filled.DoneAll,
              contentDescription = "Diterima",
              modifier = Modifier.size(16.dp),
              tint = Color.White.copy(alpha = 0.8f)
            )
          } else {
            Icon(
              Icons.Filled.Done,
              contentDescription = "Terkirim",
              modifier = Modifier.size(15.dp),
              tint = Color.White.copy(alpha = 0.8f)
            )
          }
        }
      }
    }
  }
}

/**
 * Draws an outbox item that is not yet on the server, always on the outgoing side. Media is drawn
 * from the local path using the item's name, size, MIME type and duration, because it has no
 * attachment id yet. A sendState of exactly "SENDING" shows progress. Any other state shows the
 * error caption with delete and retry buttons.
 */
@Composable
fun PendingMessageBubble(
  item: PendingOutboxItem,
  currentUserId: String,
  apiService: ChatApiService,
  onOpenImage: (Pair<ImageBitmap, String>) -> Unit,
  onRetry: () -> Unit,
  onDelete: () -> Unit
) {
  val shape = RoundedCornerShape(18.dp, 18.dp, 3.dp, 18.dp)
  // Only exactly "FAILED" switches to the danger colours. Other states that are not SENDING keep
  // the normal colours but still get the error footer.
  val failed = item.sendState == "FAILED"
  val text = item.body
  Row(
    modifier = Modifier.fillMaxWidth().padding(start = 48.dp),
    horizontalArrangement = Arrangement.End,
    verticalAlignment = Alignment.Top
  ) {
    Column(
      modifier = Modifier
        .widthIn(min = 110.dp, max = 290.dp)
        .clip(shape)
        .background(if (failed) AppColors.dangerContainer else Color(0xFF073A7D))
        .border(1.dp, if (failed) AppColors.danger else AppColors.outline, shape)
        .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
      item.replyTo?.let {
        // The quote is passed a null onClick, so it cannot be tapped; the outbox has no list
        // position to scroll to.
        ReplyQuoteBlock(reply = it, currentUserId = currentUserId, onClick = null)
        Spacer(Modifier.height(6.dp))
      }
      // localImagePath is passed for every media kind, not only images.
      val hasAttachment = when (item.type) {
        "FILE" -> {
          FileAttachment(
            attachmentId = null,
            attachment = null,
            localUri = item.localImagePath,
            fileName = item.fileName,
            sizeBytes = item.byteSize,
            mimeType = item.mimeType,
            apiService = apiService
          )
          true
        }
        "AUDIO" -> {
          // durationMs?.div(1000) is integer division: 2500 ms becomes 2 seconds, and a null
          // duration stays null.
          AudioAttachment(
            attachmentId = null,
            attachment = null,
            localUri = item.localImagePath,
            durationSec = item.durationMs?.div(1000),
            sizeBytes = item.byteSize,
            apiService = apiService
          )
          true
        }
        "IMAGE" -> {
          ImageAttachment(attachmentId = null, localUri = item.localImagePath, apiService = apiService, onOpen = onOpenImage)
          true
        }
        "VIDEO" -> {
          VideoAttachment(
            attachmentId = null,
            attachment = null,
            localUri = item.localImagePath,
            durationSec = item.durationMs?.div(1000),
            sizeBytes = item.byteSize,
            apiService = apiService
          )
          true
        }
        else -> false
      }
      if (hasAttachment && !text.isNullOrBlank()) {
        Spacer(Modifier.height(6.dp))
      }
      if (!text.isNullOrBlank()) {
        Text(text, color = AppColors.bodyText, style = MaterialTheme.typography.bodyLarge)
      }
      Spacer(Modifier.height(4.dp))
      // The progress text depends on type: plain text, voice note, or any other media shown as
      // uploading.
      if (item.sendState == "SENDING") {
        Row(Modifier.align(Alignment.End), verticalAlignment = Alignment.CenterVertically) {
          Icon(Icons.Filled.Schedule, contentDescription = null, modifier = Modifier.size(13.dp), tint = AppColors.accentBright)
          Spacer(Modifier.width(4.dp))
          Text(
            if (item.type == "TEXT") {
              "Mengirim..."
            } else if (item.type == "AUDIO") {
              "Mengirim pesan suara..."
            } else {
              "Mengunggah media..."
            },
            color = AppColors.accentBright,
            style = MaterialTheme.typography.labelSmall
          )
        }
      } else {
        // The caption falls back to an offline notice when the item has no errorMessage.
        val cap = item.errorMessage ?: "Gagal terkirim (offline)"
        Text(cap, color = Color(0xFFFFB3C0), style = MaterialTheme.typography.labelSmall)
        Row(
          modifier = Modifier.align(Alignment.End),
          horizontalArrangement = Arrangement.spacedBy(6.dp),
          verticalAlignment = Alignment.Top
        ) {
          // Both buttons only call back; discarding and retrying are handled by the caller's
          // view-model calls.
          TextButton(onClick = onDelete, contentPadding = PaddingValues(horizontal = 6.dp)) { Text("Hapus") }
          TextButton(onClick = onRetry, contentPadding = PaddingValues(horizontal = 6.dp)) { Text("Kirim ulang") }
        }
      }
    }
  }
}

/**
 * Centred pill for SYSTEM messages. Blank text renders nothing at all rather than an empty pill.
 */
@Composable
fun SystemNotice(text: String) {
  if (text.isBlank()) return
  Box(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), contentAlignment = Alignment.Center) {
    Text(
      text,
      modifier = Modifier
        .clip(RoundedCornerShape(14.dp))
        .background(AppColors.noticeContainer)
        .border(1.dp, AppColors.outline, RoundedCornerShape(14.dp))
        .padding(horizontal = 12.dp, vertical = 5.dp),
      color = AppColors.labelText,
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.labelSmall
    )
  }
}

/**
 * Recorder bar shown in place of the input row: a cancel button, a blinking dot with elapsed time,
 * level bars and a send button. It keeps no state of its own, so the dot blinks and the bars move
 * only as the caller passes new elapsedMs and samples.
 */
@Composable
fun VoiceWaveform(elapsedMs: Long, samples: List<Float>, onCancel: () -> Unit, onSend: () -> Unit) {
  // The recording dot blinks every half second.
  val dotOn = elapsedMs / 500 % 2 == 0L
  // With no samples yet, 22 flat bars at 0.18 act as a placeholder. Otherwise there is one bar per
  // sample, so the bar count follows the list length.
  val bars = if (samples.isEmpty()) List(22) { 0.18f } else samples
  val ms = elapsedMs.toInt()
  // Example: 75000 ms gives sec 75, so "01:15". Zero or negative elapsed time gives an empty
  // label, which the text below shows as "0:00".
  val label = if (ms <= 0) {
    ""
  } else {
    val sec = ms / 1000
    String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60)
  }
  Row(
    modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 8.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    IconButton(
      onClick = onCancel,
      modifier = Modifier
        .size(44.dp)
        .clip(CircleShape)
        .background(AppColors.dangerContainer)
        .border(1.dp, AppColors.danger.copy(alpha = 0.65f), CircleShape)
    ) {
      Icon(Icons.Filled.Delete, contentDescription = null, tint = AppColors.danger)
    }
    Spacer(Modifier.width(10.dp))
    Row(
      modifier = Modifier
        .weight(1f)
        .height(48.dp)
        .clip(RoundedCornerShape(24.dp))
        .background(AppColors.recorderContainer)
        .border(1.dp, AppColors.contentLight.copy(alpha = 0.55f), RoundedCornerShape(24.dp))
        .padding(horizontal = 14.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Example: at 1200 ms, 1200 / 500 = 2 is even, so the dot is bright; at 1700 ms the result
      // is 3 and it dims.
      Box(
        Modifier
          .size(10.dp)
          .clip(CircleShape)
          .background(if (dotOn) Color(0xFFFF4D67) else Color(0x66FF4D67))
      )
      Spacer(Modifier.width(8.dp))
      Text(
        if (label.isEmpty()) "0:00" else label,
        color = AppColors.bodyText,
        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
      )
      Spacer(Modifier.width(10.dp))
      Row(
        modifier = Modifier.weight(1f).height(26.dp),
        horizontalArrangement = Arrangement.spacedBy(2.5.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // Each level is clamped to between 0.14 and 1 of the 26dp row. Silent samples still show a
        // stub, and out-of-range values cannot overflow the row.
        bars.forEach { level ->
          Box(
            Modifier
              .weight(1f)
              .fillMaxHeight(level.coerceIn(0.14f, 1f))
              .clip(RoundedCornerShape(2.dp))
              .background(AppColors.contentLight)
          )
        }
      }
    }
    Spacer(Modifier.width(10.dp))
    // Send hands off to the caller; in ChatScreen that stops the recording and sends it.
    IconButton(
      onClick = onSend,
      modifier = Modifier.size(48.dp).clip(CircleShape).background(AppColors.accentBright)
    ) {
      Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null, tint = Color.White)
    }
  }
}

/**
 * Turns an ISO-8601 instant into a last-seen phrase in the device's time zone, with different
 * wording for today, yesterday and older dates. Example: a timestamp from yesterday evening
 * becomes "Terakhir dilihat kemarin pukul 21:05". Older dates add dateFormatter's day and month,
 * with no year. Any parse or format failure returns "Offline" instead of throwing.
 */
fun formatLastSeen(lastSeenAt: String): String {
  return try {
    val zone = ZoneId.systemDefault()
    val dt = Instant.parse(lastSeenAt).atZone(zone)
    // Today is taken in the same zone as the parsed time, so the day comparison agrees near
    // midnight.
    val today = LocalDate.now(zone)
    val sameTime = dt.format(timeFormatter)
    val dtDate = dt.toLocalDate()
    if (dtDate == today) {
      "Terakhir dilihat hari ini pukul $sameTime"
    } else if (dtDate == today.minusDays(1)) {
      "Terakhir dilihat kemarin pukul $sameTime"
    } else {
      "Terakhir dilihat ${dt.format(dateFormatter)} pukul $sameTime"
    }
  } catch (_: Throwable) {
    "Offline"
  }
}
