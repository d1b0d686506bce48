package app.tasks

import android.content.Context
import android.media.ToneGenerator
import android.net.Uri
import app.data.CacheAndNotificationTask as BackgroundTask
import app.data.ChatApiService as ChatApi
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.PendingOutboxItem
import app.call.CallManager
import calls.CallPhase
import calls.CallState
import chats.ChatListTab
import chats.ChatListUiState
import home.ChatListViewModel
import storage.ConversationCacheAction as RepositoryItemTask
import storage.CachedListLoader as RepositoryListTask
import group.GroupChatUiState
import group.GroupChatViewModel
import image.ImageCompressTask
import java.io.File
import java.io.FileInputStream
import java.util.Arrays
import java.util.concurrent.CancellationException
import media.AttachmentError
import media.AttachmentReady
import media.AttachmentResult
import media.CompressedImage
import network.ApiError
import network.ApiFailure
import network.ApiResult
import network.ApiSuccess
import session.ActiveChat

/**
 * One class holds many separate suspend bodies, and switchId picks which one runs. receiver,
 * argument and extraArgument first carry that body's inputs. Several bodies then reuse them to
 * keep local values across a suspension, so a field can change type between labels.
 */
@Suppress("UNCHECKED_CAST")
class SuspendTaskCoroutine private constructor(
    val switchId: Int,
    var receiver: Any?,
    var argument: Any?,
    val extraArgument: Any?,
    cont: c6.d_2<*>?
) : e6.j_2(2, cont as c6.d_2<Any?>?), l6.e_2<Any?, Any?, Any?> {
    /**
     * This is the resume point. It is 0 on a fresh start, and each body sets it just before a
     * suspending call so that a later call to l skips the steps already done. A value that no body
     * set goes to the "resume before invoke" branch, which returns null.
     */
    var label: Int = 0

    constructor(
        block: l6.f_2<*, *, *, *>,
        scope: p.q0_2,
        change: p1.t_2,
        cont: c6.d_2<*>?
    ) : this(22, block, scope, change, cont)

    /**
     * arg goes to extraArgument only. The 4-argument form puts arg in argument and extra in
     * extraArgument.
     */
    constructor(arg: Any?, cont: c6.d_2<*>?, id: Int) : this(id, null, null, arg, cont)

    constructor(arg: Any?, extra: Any?, cont: c6.d_2<*>?, id: Int) : this(id, null, arg, extra, cont)

    constructor(recv: Any?, arg: Any?, extra: Any?, cont: c6.d_2<*>?, id: Int) : this(id, recv, arg, extra, cont)

    constructor(viewModel: GroupChatViewModel, loader: l6.c_2<*, *>, cont: c6.d_2<*>?) :
        this(9, null, viewModel, loader, cont)

    constructor(node: p.k1_2, block: l6.e_2<*, *, *>, cont: c6.d_2<*>?) : this(21, null, node, block, cont)

    constructor(
        responder: w.e_2,
        coordinates: v1.z0_2,
        boundsProvider: l6.a_2<*>,
        cont: c6.d_2<*>?
    ) : this(23, responder, coordinates, boundsProvider, cont)

    override fun e(o: Any?, o1: Any?): Any? {
        // Each call builds a fresh copy through j and runs it from label 0. Two invocations
        // therefore never share label or saved fields.
        return (j(o1 as c6.d_2<*>, o) as SuspendTaskCoroutine).l(y5.w_2.a)
    }

    /**
     * This copies only the constructor inputs, never label or values saved during a run. For most
     * ids o becomes the new receiver. Ids 3, 10, 13, 17 and 19 keep this receiver. Ids 5, 7, 24
     * and 25 pass only extraArgument, and ids 8 and 12 ignore o. Every id above 25 is copied as
     * 26.
     */
    override fun j(d_: c6.d_2<*>, o: Any?): c6.d_2<*> {
        return when (switchId) {
            0 -> SuspendTaskCoroutine(argument, extraArgument, d_, 0).also { it.receiver = o }
            1 -> SuspendTaskCoroutine(argument, extraArgument, d_, 1).also { it.receiver = o }
            2 -> SuspendTaskCoroutine(argument, extraArgument, d_, 2).also { it.receiver = o }
            3 -> SuspendTaskCoroutine(receiver, argument, extraArgument, d_, 3)
            4 -> SuspendTaskCoroutine(argument, extraArgument, d_, 4).also { it.receiver = o }
            5 -> SuspendTaskCoroutine(extraArgument, d_, 5)
            6 -> SuspendTaskCoroutine(argument, extraArgument, d_, 6).also { it.receiver = o }
            7 -> SuspendTaskCoroutine(extraArgument, d_, 7)
            8 -> SuspendTaskCoroutine(argument, extraArgument, d_, 8)
            9 -> SuspendTaskCoroutine(argument as GroupChatViewModel, extraArgument as l6.c_2<*, *>, d_)
                .also { it.receiver = o }
            10 -> SuspendTaskCoroutine(receiver, argument, extraArgument, d_, 10)
            11 -> SuspendTaskCoroutine(argument, extraArgument, d_, 11).also { it.receiver = o }
            12 -> SuspendTaskCoroutine(argument, extraArgument, d_, 12)
            13 -> SuspendTaskCoroutine(receiver, argument, extraArgument, d_, 13)
            14 -> SuspendTaskCoroutine(argument, extraArgument, d_, 14).also { it.receiver = o }
            15 -> SuspendTaskCoroutine(argument, extraArgument, d_, 15).also { it.receiver = o }
            16 -> SuspendTaskCoroutine(argument, extraArgument, d_, 16).also { it.receiver = o }
            17 -> SuspendTaskCoroutine(receiver, argument, extraArgument, d_, 17)
            18 -> SuspendTaskCoroutine(argument, extraArgument, d_, 18).also { it.receiver = o }
            19 -> SuspendTaskCoroutine(receiver, argument, extraArgument, d_, 19)
            20 -> SuspendTaskCoroutine(argument, extraArgument, d_, 20).also { it.receiver = o }
            21 -> SuspendTaskCoroutine(argument as p.k1_2, extraArgument as l6.e_2<*, *, *>, d_)
                .also { it.receiver = o }
            22 -> SuspendTaskCoroutine(
                receiver as l6.f_2<*, *, *, *>,
                argument as p.q0_2,
                extraArgument as p1.t_2,
                d_
            )
            23 -> SuspendTaskCoroutine(
                receiver as w.e_2,
                argument as v1.z0_2,
                extraArgument as l6.a_2<*>,
                d_
            )
            24 -> SuspendTaskCoroutine(extraArgument, d_, 24)
            25 -> SuspendTaskCoroutine(extraArgument, d_, 25).also { it.receiver = o }
            else -> SuspendTaskCoroutine(argument, extraArgument, d_, 26).also { it.receiver = o }
        }
    }

    override fun l(o: Any?): Any? {
        return when (switchId) {
            0 -> {
                var outcome: Any? = y5.w_2.a
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        y5.a_2.e(o)
                    } else {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    y5.a_2.e(o)
                    val scope = receiver as w6.x_2
                    val collector = argument as z6.e_2<Any?>
                    val flow = extraArgument as a7.g_2<Any?>
                    val context = flow.d
                    val capacity = flow.e
                    // A capacity of -3 becomes -2. Every other capacity passes to y6.j_2.a
                    // unchanged, together with the overflow from flow.f.
                    val channelCapacity = if (capacity == -3) -2 else capacity
                    val overflow = flow.f
                    val start = w6.y_2.ATOMIC
                    val block = a7.f_2(flow, null, 0)
                    val channel = y6.j_2.a(channelCapacity, 4, overflow)
                    val producerContext = w6.z_2.q(scope, context)
                    val producer = y6.n_2(producerContext, channel)
                    producer.h0(start, producer, block)
                    // label is set before the call, so a suspended run resumes in the label-1
                    // branch.
                    label = 1
                    val emitted = z6.s_2.e(collector, producer, true, this)
                    if (emitted == suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }
            1 -> {
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        val pointerScope = receiver as p1.d0_2
                        val owner = v1.f_2.s(pointerScope).w
                        val handler = d0.k_2(owner)
                        val block = a0.a_2(argument as a1.h_2, handler, extraArgument as z.o0_2, null)
                        label = 1
                        if (p.m0_2.h(pointerScope, block, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> y5.a_2.e(o)
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                y5.w_2.a
            }
            2 -> {
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        val scope = receiver as w6.x_2
                        val source = argument as k0.j2_2
                        val snapshots = m0.a_2(k0.h2_2(d0.c0_2(source, 1), null))
                        val collector = d0.f0(extraArgument as m.c_2, 0, scope)
                        label = 1
                        if (snapshots.i(collector, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> y5.a_2.e(o)
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                y5.w_2.a
            }
            3 -> {
                val interaction = extraArgument as r.l_2
                val node = argument as g0.c_2
                val interactions = node.A
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                val state = label
                if (state != 0 && state != 1) {
                    a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (state == 0) {
                    y5.a_2.e(o)
                }
                // Both exits run the cleanup: completion of awaitable, or a throw from it. This
                // includes a failure delivered on resume, because at label 1 that failure is
                // raised inside this try.
                try {
                    if (state == 0) {
                        val awaitable = receiver as g0.j_2
                        label = 1
                        if (awaitable.a(this) == suspended) {
                            return suspended
                        }
                    } else {
                        y5.a_2.e(o)
                    }
                } catch (e: Throwable) {
                    interactions.g(interaction)
                    v1.f_2.l(node)
                    throw e
                }
                interactions.g(interaction)
                v1.f_2.l(node)
                y5.w_2.a
            }
            4 -> {
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        val scope = receiver as w6.x_2
                        val interactions = (argument as r.i_2).a()
                        val collector = d0.f0(extraArgument as g0.a_2, 1, scope)
                        label = 1
                        if (interactions.i(collector, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> y5.a_2.e(o)
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                y5.w_2.a
            }
            5 -> {
                // Loads messages, outbox and summary of the group into the UI state.
                val viewModel = extraArgument as GroupChatViewModel
                val groupId = viewModel.groupId
                val repository = viewModel.repository
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                val state = label
                if (state < 0 || state > 3) {
                    a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                y5.a_2.e(o)
                var loaded: Any? = o
                if (state == 0) {
                    label = 1
                    loaded = repository.loadMessages(groupId, this)
                    if (loaded == suspended) {
                        return suspended
                    }
                }
                val messages: List<*>
                // Each stage runs whether the stage before it finished just now or on an earlier
                // resume. Resuming at label 2 skips the messages load and reads them back from
                // receiver.
                if (state <= 1) {
                    messages = loaded as List<*>
                    receiver = messages
                    label = 2
                    loaded = repository.loadOutbox(groupId, this)
                    if (loaded == suspended) {
                        return suspended
                    }
                } else {
                    messages = receiver as List<*>
                }
                val outbox: List<*>
                if (state <= 2) {
                    outbox = loaded as List<*>
                    receiver = messages
                    // The outbox is kept in argument so that a resume at label 3 still has both
                    // lists when the state is built.
                    argument = outbox
                    label = 3
                    loaded = repository.loadSummary(groupId, this)
                    if (loaded == suspended) {
                        return suspended
                    }
                } else {
                    outbox = argument as List<*>
                }
                val summary = loaded as String
                val stateFlow = viewModel.state
                // The copy is rebuilt from the value just read until stateFlow.f accepts it.
                // Fields changed by others in the meantime are therefore carried over, not
                // overwritten.
                while (true) {
                    val value = stateFlow.value
                    if (stateFlow.f(
                            value,
                            GroupChatUiState.copy(
                                value as GroupChatUiState, null, null, null, false, false, 0L, 0L, messages, outbox,
                                summary, null, null, false, false, 0L, null, false, null, false, false, false, false,
                                false, null, 134214143
                            )
                        )
                    ) {
                        break
                    }
                }
                // reload runs only after all three loads have been written into the state.
                viewModel.reload(false)
                y5.w_2.a
            }
            6 -> {
                val viewModel = extraArgument as GroupChatViewModel
                val item = argument as PendingOutboxItem
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        val localPath = item.localFilePath
                        if (localPath != null) {
                            try {
                                // Delete errors are ignored. The outbox record is removed even
                                // when the file could not be deleted.
                                File(localPath).delete()
                            } catch (_: Throwable) {
                            }
                        }
                        val repository = viewModel.repository
                        val itemId = item.id
                        // Nothing from this step is needed after the suspension, so receiver is
                        // cleared.
                        receiver = null
                        label = 1
                        if (w6.z_2.x(w6.h0_2.b, RepositoryItemTask(repository, itemId, null, 0), this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> y5.a_2.e(o)
                    2 -> {
                        y5.a_2.e(o)
                        return y5.w_2.a
                    }
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                receiver = null
                label = 2
                if (viewModel.refreshOutbox(this) == suspended) {
                    return suspended
                }
                y5.w_2.a
            }
            7 -> {
                // Sends every failed outbox item again.
                val viewModel = extraArgument as GroupChatViewModel
                val repository = viewModel.repository
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                val iterator: Iterator<*>
                // Labels: 1 after the outbox load, 2 after an item is saved as SENDING, 3 after
                // the refresh, 4 after the send. The iterator stays in receiver and the current
                // item in argument, so a resume continues with the same item and then with the
                // next one.
                when (val state = label) {
                    0, 1 -> {
                        val loaded: Any?
                        if (state == 0) {
                            y5.a_2.e(o)
                            label = 1
                            loaded = repository.loadOutbox(viewModel.groupId, this)
                            if (loaded == suspended) {
                                return suspended
                            }
                        } else {
                            y5.a_2.e(o)
                            loaded = o
                        }
                        val failed = ArrayList<Any?>()
                        for (entry in loaded as Iterable<*>) {
                            // Only status exactly equal to "FAILED" is retried. An empty or
                            // all-sent outbox sends nothing.
                            if ((entry as PendingOutboxItem).status == "FAILED") {
                                failed.add(entry)
                            }
                        }
                        iterator = failed.iterator()
                    }
                    2, 3 -> {
                        val item = argument as PendingOutboxItem
                        iterator = receiver as Iterator<*>
                        y5.a_2.e(o)
                        if (state == 2) {
                            receiver = iterator
                            argument = item
                            label = 3
                            if (viewModel.refreshOutbox(this) == suspended) {
                                return suspended
                            }
                        }
                        receiver = iterator
                        // The item is not needed after the send returns, so only the iterator is
                        // kept.
                        argument = null
                        label = 4
                        if (GroupChatViewModel.sendPendingItem(viewModel, item, this) == suspended) {
                            return suspended
                        }
                    }
                    4 -> {
                        iterator = receiver as Iterator<*>
                        y5.a_2.e(o)
                    }
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                while (iterator.hasNext()) {
                    val item = PendingOutboxItem.withStatus(iterator.next() as PendingOutboxItem, "SENDING", null)
                    receiver = iterator
                    argument = item
                    label = 2
                    if (repository.updateOutboxItem(item, this) == suspended) {
                        return suspended
                    }
                    receiver = iterator
                    argument = item
                    label = 3
                    if (viewModel.refreshOutbox(this) == suspended) {
                        return suspended
                    }
                    receiver = iterator
                    argument = null
                    label = 4
                    if (GroupChatViewModel.sendPendingItem(viewModel, item, this) == suspended) {
                        return suspended
                    }
                }
                y5.w_2.a
            }
            8 -> {
                val viewModel = extraArgument as GroupChatViewModel
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                val item: PendingOutboxItem
                when (val state = label) {
                    0, 1 -> {
                        if (state == 0) {
                            y5.a_2.e(o)
                            // The item is saved as SENDING and the outbox refreshed before the
                            // send starts. A failure during the send therefore leaves the item
                            // stored as SENDING, not as its earlier status.
                            item = PendingOutboxItem.withStatus(argument as PendingOutboxItem, "SENDING", null)
                            val repository = viewModel.repository
                            receiver = item
                            label = 1
                            if (repository.updateOutboxItem(item, this) == suspended) {
                                return suspended
                            }
                        } else {
                            item = receiver as PendingOutboxItem
                            y5.a_2.e(o)
                        }
                        receiver = item
                        label = 2
                        if (viewModel.refreshOutbox(this) == suspended) {
                            return suspended
                        }
                    }
                    2 -> {
                        item = receiver as PendingOutboxItem
                        y5.a_2.e(o)
                    }
                    3 -> {
                        y5.a_2.e(o)
                        return y5.w_2.a
                    }
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                receiver = null
                label = 3
                if (GroupChatViewModel.sendPendingItem(viewModel, item, this) == suspended) {
                    return suspended
                }
                y5.w_2.a
            }
            9 -> {
                val stateFlow = (argument as GroupChatViewModel).state
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                val picked: Any?
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        // Drops the file of the attachment that is being replaced.
                        val attachment = (stateFlow.value as GroupChatUiState).pendingAttachment
                        if (attachment != null) {
                            val file = attachment.file
                            if (file != null) {
                                try {
                                    file.delete()
                                } catch (_: Throwable) {
                                }
                            }
                        }
                        while (true) {
                            val value = stateFlow.value
                            if (stateFlow.f(
                                    value,
                                    GroupChatUiState.copy(
                                        value as GroupChatUiState, null, null, null, false, false, 0L, 0L, null, null,
                                        null, null, null, true, false, 0L, null, false, null, false, false, false,
                                        false, false, null, 67092479
                                    )
                                )
                            ) {
                                break
                            }
                        }
                        // The loader runs only after the old file is deleted and the state is
                        // updated. If the loader fails, the previous attachment is already gone.
                        val loader = extraArgument as l6.c_2<Any?, Any?>
                        receiver = null
                        label = 1
                        picked = loader.invoke(this)
                        if (picked == suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        y5.a_2.e(o)
                        picked = o
                    }
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val outcome = picked as AttachmentResult
                // A ready result stores the new attachment. An AttachmentError stores its message
                // instead, with a different copy mask.
                if (outcome is AttachmentReady) {
                    while (true) {
                        val value = stateFlow.value
                        if (stateFlow.f(
                                value,
                                GroupChatUiState.copy(
                                    value as GroupChatUiState, null, null, null, false, false, 0L, 0L, null, null,
                                    null, null, outcome.attachment, false, false, 0L, null, false, null, false, false,
                                    false, false, false, null, 134193151
                                )
                            )
                        ) {
                            break
                        }
                    }
                } else {
                    if (outcome !is AttachmentError) {
                        m.y_2.l()
                        return null
                    }
                    while (true) {
                        val value = stateFlow.value
                        if (stateFlow.f(
                                value,
                                GroupChatUiState.copy(
                                    value as GroupChatUiState, null, null, null, false, false, 0L, 0L, null, null,
                                    null, null, null, false, false, 0L, null, false, null, false, false, false, false,
                                    false, outcome.message, 67092479
                                )
                            )
                        ) {
                            break
                        }
                    }
                }
                y5.w_2.a
            }
            10 -> {
                // Compresses the picked group picture and uploads it.
                val done = y5.w_2.a
                val viewModel = receiver as GroupChatViewModel
                val stateFlow = viewModel.state
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                val uploadResult: Any?
                when (val state = label) {
                    0, 1 -> {
                        val compressed: Any?
                        if (state == 0) {
                            y5.a_2.e(o)
                            while (true) {
                                val value = stateFlow.value
                                if (stateFlow.f(
                                        value,
                                        GroupChatUiState.copy(
                                            value as GroupChatUiState, null, null, null, false, false, 0L, 0L, null,
                                            null, null, null, null, false, false, 0L, null, false, null, false, false,
                                            false, true, false, null, 58720255
                                        )
                                    )
                                ) {
                                    break
                                }
                            }
                            val context = argument as Context
                            val uri = extraArgument as Uri
                            label = 1
                            compressed = w6.z_2.x(
                                w6.h0_2.b,
                                ImageCompressTask(context, uri, 640, 1800000, null),
                                this
                            )
                            if (compressed == suspended) {
                                return suspended
                            }
                        } else {
                            y5.a_2.e(o)
                            compressed = o
                        }
                        val image = compressed as CompressedImage?
                        if (image == null) {
                            while (true) {
                                val value = stateFlow.value
                                if (stateFlow.f(
                                        value,
                                        GroupChatUiState.copy(
                                            value as GroupChatUiState, null, null, null, false, false, 0L, 0L, null,
                                            null, null, null, null, false, false, 0L, null, false, null, false, false,
                                            false, false, false, "Gambar grup gagal diproses atau melebihi batas 2 MB.",
                                            58720255
                                        )
                                    )
                                ) {
                                    break
                                }
                            }
                            return done
                        }
                        val api = viewModel.api
                        val groupId = viewModel.groupId
                        val bytes = image.bytes
                        label = 2
                        uploadResult = api.uploadGroupAvatar(groupId, bytes, this)
                        if (uploadResult == suspended) {
                            return suspended
                        }
                    }
                    2 -> {
                        y5.a_2.e(o)
                        uploadResult = o
                    }
                    3 -> {
                        y5.a_2.e(o)
                        viewModel.reload(true)
                        return done
                    }
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val response = uploadResult as ApiResult
                // ApiError and ApiFailure both show their message and return without reload. Only
                // a success applies the conversation and then reloads.
                if (response !is ApiSuccess) {
                    if (response is ApiError) {
                        while (true) {
                            val value = stateFlow.value
                            if (stateFlow.f(
                                    value,
                                    GroupChatUiState.copy(
                                        value as GroupChatUiState, null, null, null, false, false, 0L, 0L, null, null,
                                        null, null, null, false, false, 0L, null, false, null, false, false, false,
                                        false, false, response.message, 58720255
                                    )
                                )
                            ) {
                                break
                            }
                        }
                        return done
                    }
                    if (response is ApiFailure) {
                        while (true) {
                            val value = stateFlow.value
                            if (stateFlow.f(
                                    value,
                                    GroupChatUiState.copy(
                                        value as GroupChatUiState, null, null, null, false, false, 0L, 0L, null, null,
                                        null, null, null, false, false, 0L, null, false, null, false, false, false,
                                        false, false, response.message, 58720255
                                    )
                                )
                            ) {
                                break
                            }
                        }
                        return done
                    }
                    m.y_2.l()
                    return null
                }
                val conversation = response.data as ConversationItemDto
                label = 3
                if (GroupChatViewModel.applyConversation(viewModel, conversation, this) == suspended) {
                    return suspended
                }
                viewModel.reload(true)
                done
            }
            11 -> {
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        val scope = receiver as w6.x_2
                        // A new list is created for each run, so collected interactions never
                        // carry over between invocations.
                        val collected = ArrayList<Any?>()
                        val interactions = (argument as r.i_2).a()
                        val collector = a7.z_2(collected, scope, extraArgument as h0.b1_2, 1)
                        label = 1
                        if (interactions.i(collector, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> y5.a_2.e(o)
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                y5.w_2.a
            }
            12 -> {
                // Opens a conversation, stores it and shows the refreshed chat list.
                val viewModel = argument as ChatListViewModel
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                val state = label
                if (state < 0 || state > 3) {
                    a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Labels: 1 after openConversation, 2 after the conversation was stored, 3 after
                // the stored list was read. At label 3, o already holds that list.
                y5.a_2.e(o)
                var loaded: Any? = o
                if (state == 0) {
                    val stateFlow = viewModel.state
                    while (true) {
                        val value = stateFlow.value
                        if (stateFlow.f(
                                value,
                                ChatListUiState.copy(
                                    value as ChatListUiState, null, null, null, null, null, null, true, false, false,
                                    false, false, false, null, null, false, null, 114559
                                )
                            )
                        ) {
                            break
                        }
                    }
                    val api = viewModel.api
                    val peer = extraArgument as String
                    label = 1
                    loaded = api.openConversation(peer, this)
                    if (loaded == suspended) {
                        return suspended
                    }
                }
                val response: ApiResult
                if (state <= 1) {
                    response = loaded as ApiResult
                    if (response !is ApiSuccess) {
                        // The two failure kinds differ in one flag and in their mask. Both keep
                        // the message, and neither stores anything.
                        if (response is ApiError) {
                            val stateFlow = viewModel.state
                            while (true) {
                                val value = stateFlow.value
                                if (stateFlow.f(
                                        value,
                                        ChatListUiState.copy(
                                            value as ChatListUiState, null, null, null, null, null, null, false, false,
                                            false, false, false, false, null, response.message, true, null, 81791
                                        )
                                    )
                                ) {
                                    break
                                }
                            }
                            return y5.w_2.a
                        }
                        if (response is ApiFailure) {
                            val stateFlow = viewModel.state
                            while (true) {
                                val value = stateFlow.value
                                if (stateFlow.f(
                                        value,
                                        ChatListUiState.copy(
                                            value as ChatListUiState, null, null, null, null, null, null, false, true,
                                            false, false, false, false, null, response.message, true, null, 81535
                                        )
                                    )
                                ) {
                                    break
                                }
                            }
                            return y5.w_2.a
                        }
                        m.y_2.l()
                        return null
                    }
                    // This is set before the conversation is stored, so it stays set even if a
                    // later step fails.
                    ActiveChat.conversationId = (response.data as ConversationItemDto).id
                    val repository = viewModel.repository
                    val conversation = response.data as ConversationItemDto
                    // The response is kept in receiver so that the final state can still use its
                    // conversation after a resume at 2 or 3.
                    receiver = response
                    label = 2
                    if (w6.z_2.x(w6.h0_2.b, BackgroundTask(repository, conversation, null, 5), this) == suspended) {
                        return suspended
                    }
                } else {
                    response = receiver as ApiResult
                }
                if (state <= 2) {
                    val repository = viewModel.repository
                    receiver = response
                    label = 3
                    loaded = w6.z_2.x(w6.h0_2.b, RepositoryListTask(repository, null, 0), this)
                    if (loaded == suspended) {
                        return suspended
                    }
                }
                val conversations = loaded as List<*>
                val stateFlow = viewModel.state
                while (true) {
                    val value = stateFlow.value
                    if (stateFlow.f(
                            value,
                            ChatListUiState.copy(
                                value as ChatListUiState, ChatListTab.CHATS, null, conversations, null, null, null,
                                false, false, false, false, false, false, null, null, false,
                                (response as ApiSuccess).data as ConversationItemDto, 65142
                            )
                        )
                    ) {
                        break
                    }
                }
                viewModel.refresh()
                y5.w_2.a
            }
            13 -> {
                // Reads the picture from the local file, else downloads it.
                val api = extraArgument as ChatApi
                val remoteKey = argument as String?
                val localPath = receiver as String?
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                val urlResult: Any?
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        // A local path that passes the t6.i_2.J check always wins. The remote key
                        // is never used then, and a missing file returns null.
                        if (localPath != null && !t6.i_2.J(localPath)) {
                            val file = File(localPath)
                            if (file.exists()) {
                                val stream = FileInputStream(file)
                                val bytes: ByteArray = try {
                                    val length = file.length()
                                    // 2147483647 is Int.MAX_VALUE. A larger file cannot fit one
                                    // ByteArray.
                                    if (length > 2147483647L) {
                                        throw OutOfMemoryError("File $file is too big ($length bytes) to fit in memory.")
                                    }
                                    val size = length.toInt()
                                    var buffer = ByteArray(size)
                                    var remaining = size
                                    var offset = 0
                                    while (remaining > 0) {
                                        val read = stream.read(buffer, offset, remaining)
                                        if (read < 0) {
                                            break
                                        }
                                        remaining -= read
                                        offset += read
                                    }
                                    // The file shrank after length() was read. For example, size
                                    // 10 with reads of 6 and then -1 gives a 6-byte copy.
                                    if (remaining > 0) {
                                        buffer = Arrays.copyOf(buffer, offset)
                                    } else {
                                        // One more read checks whether the file grew after
                                        // length(). Any extra bytes are collected in overflow and
                                        // appended after the first size bytes.
                                        val extra = stream.read()
                                        if (extra != -1) {
                                            val overflow = j6.a_2(8193)
                                            overflow.write(extra)
                                            j5.a_2.q(stream, overflow)
                                            val total = overflow.size() + size
                                            // A negative sum means size plus overflow exceeded the
                                            // Int range.
                                            if (total < 0) {
                                                throw OutOfMemoryError("File $file is too big to fit in memory.")
                                            }
                                            val overflowBytes = overflow.a()
                                            buffer = Arrays.copyOf(buffer, total)
                                            z5.j_2.t(overflowBytes, buffer, size, 0, overflow.size())
                                        }
                                    }
                                    buffer
                                } catch (e: Throwable) {
                                    n1.c_2.h(stream, e)
                                    throw e
                                }
                                stream.close()
                                return bytes
                            }
                            return null
                        }
                        // Without a local path, a null remote key returns null, as does one
                        // rejected by t6.i_2.J, and no request is made.
                        if (remoteKey == null || t6.i_2.J(remoteKey)) {
                            return null
                        }
                        label = 1
                        urlResult = api.resolveMediaUrl(remoteKey, this)
                        if (urlResult == suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        y5.a_2.e(o)
                        urlResult = o
                    }
                    2 -> {
                        y5.a_2.e(o)
                        return o as ByteArray?
                    }
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A null URL ends with null. Otherwise the bytes come from BackgroundTask id 0,
                // and they may also be null.
                val url = urlResult as String? ?: return null
                label = 2
                val downloaded = w6.z_2.x(w6.h0_2.b, BackgroundTask(url, api, null, 0), this)
                if (downloaded == suspended) {
                    return suspended
                }
                downloaded as ByteArray?
            }
            14 -> {
                var outcome: Any? = d6.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        val scope = receiver as w6.x_2
                        val target = argument as k0.r1_2
                        val content = extraArgument as k0.t0_2
                        label = 1
                        target.c(scope, content, this)
                    }
                    1 -> {
                        y5.a_2.e(o)
                        outcome = y5.w_2.a
                    }
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                outcome
            }
            15 -> {
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        val scope = receiver as w6.x_2
                        val block = argument as l6.e_2<Any?, Any?, Any?>
                        val holder = extraArgument as k0.y0_2<Any?>
                        val context = scope.l()
                        val producer = k0.j1_2(holder, context)
                        label = 1
                        if (block.e(producer, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> y5.a_2.e(o)
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                y5.w_2.a
            }
            16 -> {
                val flow = extraArgument as z6.d_2<Any?>
                val context = argument as c6.h_2
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        val producer = receiver as k0.j1_2<Any?>
                        // When context equals c6.i_2.d the flow is collected directly. Any other
                        // context runs the collection through w6.z_2.x with that context. Labels 1
                        // and 2 then finish the same way.
                        if (context == c6.i_2.d) {
                            val collector = k0.g2_2(producer, 0)
                            label = 1
                            if (flow.i(collector, this) == suspended) {
                                return suspended
                            }
                        } else {
                            val block = a0.b_2(flow, producer, null, 22)
                            label = 2
                            if (w6.z_2.x(context, block, this) == suspended) {
                                return suspended
                            }
                        }
                    }
                    1, 2 -> y5.a_2.e(o)
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                y5.w_2.a
            }
            17 -> {
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        val interactions = receiver as r.j_2
                        val interaction = argument as r.h_2
                        label = 1
                        if (interactions.b(interaction, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> y5.a_2.e(o)
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A null handle is allowed. Disposal happens only after interactions.b has
                // returned normally.
                val handle = extraArgument as w6.i0_2?
                handle?.dispose()
                y5.w_2.a
            }
            18 -> {
                val inProgress = (argument as p.n_2).d
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                val state = label
                if (state != 0 && state != 1) {
                    a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // inProgress is true only while the block runs. It is reset on normal completion,
                // on a throw from the block, and on a failure delivered at resume.
                if (state == 0) {
                    y5.a_2.e(o)
                    val scope = receiver as p.r0_2
                    inProgress.value = true
                    try {
                        val block = extraArgument as l6.e_2<Any?, Any?, Any?>
                        label = 1
                        if (block.e(scope, this) == suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        inProgress.value = false
                        throw e
                    }
                } else {
                    try {
                        y5.a_2.e(o)
                    } catch (e: Throwable) {
                        inProgress.value = false
                        throw e
                    }
                }
                inProgress.value = false
                y5.w_2.a
            }
            19 -> {
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        val node = receiver as p.n_2
                        val overscroll = node.c
                        val scrollLogic = node.b
                        val mutex = argument as n.t0_2
                        val block = extraArgument as l6.e_2<*, *, *>
                        // The id-18 body gets node and block here. Its receiver is filled with the
                        // scope when it is invoked through j.
                        val task = SuspendTaskCoroutine(node, block, null, 18)
                        label = 1
                        if (w6.z_2.e(g4.c1_2(mutex, overscroll, task, scrollLogic, null), this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> y5.a_2.e(o)
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                y5.w_2.a
            }
            20 -> {
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        val scope = receiver as p.i1_2
                        val target = argument as p.i0_2
                        val owner = extraArgument as p.k1_2
                        val wrapper = p.y0_2(scope, 0, owner)
                        label = 1
                        if (target.e(wrapper, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> y5.a_2.e(o)
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                y5.w_2.a
            }
            21 -> {
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        val scope = receiver as p.r0_2
                        val node = argument as p.k1_2
                        // node.h is assigned before the block starts, so the block already sees
                        // the new scope.
                        node.h = scope
                        val block = extraArgument as l6.e_2<Any?, Any?, Any?>
                        val current = node.i
                        label = 1
                        if (block.e(current, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> y5.a_2.e(o)
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                y5.w_2.a
            }
            22 -> loadWithTimestamp(o)
            23 -> bringIntoView(o)
            24 -> consumeChannel(o)
            25 -> playRingbackTone(o)
            else -> {
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        y5.a_2.e(o)
                        val pointerScope = receiver as p1.d0_2
                        val manager = argument as z.o0_2
                        val observer = extraArgument as d0.q0_2
                        val block = a4.i0_2(pointerScope, manager, observer, null)
                        label = 1
                        if (w6.z_2.e(block, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> y5.a_2.e(o)
                    else -> {
                        a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                y5.w_2.a
            }
        }
    }

    private fun loadWithTimestamp(o: Any?): Any? {
        val state = label
        if (state != 0) {
            if (state != 1) {
                a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            y5.a_2.e(o)
        } else {
            y5.a_2.e(o)
            val block = receiver as l6.f_2<Any?, Any?, Any?, Any?>
            val scope = argument as p.q0_2
            val position = (extraArgument as p1.t_2).c
            val offset = c1.c_2(position)
            label = 1
            val outcome = block.c(scope, offset, this)
            val suspended = d6.a_2.COROUTINE_SUSPENDED
            if (outcome == suspended) {
                return suspended
            }
        }
        return y5.w_2.a
    }

    private fun bringIntoView(o: Any?): Any? {
        val responder = receiver as w.e_2
        val state = label
        val done = y5.w_2.a
        if (state != 0) {
            if (state == 1) {
                y5.a_2.e(o)
                return done
            }
            a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        y5.a_2.e(o)
        val node = responder.q
        val boundsProvider = g4.j0_2(responder, argument as v1.z0_2, extraArgument as l6.a_2<*>)
        label = 1
        // label is set before the bounds are read. Once a suspension happens, the next call to l
        // takes the label-1 return.
        val bounds = boundsProvider.a() as c1.d_2?
        val suspended = d6.a_2.COROUTINE_SUSPENDED
        var outcome: Any?
        if (bounds != null && !node.F0(bounds, node.y)) {
            val continuation = w6.g_2(1, n1.c_2.v(this))
            continuation.r()
            val request = p.i_2(boundsProvider, continuation)
            val queue = node.u
            val requests = queue.a
            // The bounds are read again for the queue. If they are now null, the continuation
            // completes without being queued.
            val requestBounds = boundsProvider.a() as c1.d_2?
            if (requestBounds == null) {
                continuation.f(done)
            } else {
                continuation.t(d0.v_2(queue, 28, request))
                // Queues the request behind the newest one that already contains it.
                var index = q6.d_2(0, requests.f - 1, 1).e
                var inserted = false
                if (index >= 0) {
                    while (true) {
                        val other = (requests.d[index] as p.i_2).a.a() as c1.d_2?
                        if (other != null) {
                            val intersection = requestBounds.d(other)
                            if (intersection == requestBounds) {
                                requests.a(index + 1, request)
                                inserted = true
                                break
                            }
                            if (intersection != other) {
                                val cancellation =
                                    CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                var last = requests.f - 1
                                if (last <= index) {
                                    while (true) {
                                        (requests.d[index] as p.i_2).b.q(cancellation)
                                        if (last == index) {
                                            break
                                        }
                                        last++
                                    }
                                }
                            }
                        }
                        if (index == 0) {
                            break
                        }
                        index--
                    }
                }
                // No queued request contained the new bounds, so the new request goes to the
                // front.
                if (!inserted) {
                    requests.a(0, request)
                }
                if (!node.z) {
                    node.G0()
                }
            }
            // An already finished continuation is normalised to the plain done result.
            outcome = continuation.p()
            if (outcome != suspended) {
                outcome = done
            }
        } else {
            outcome = done
        }
        if (outcome == suspended) {
            return suspended
        }
        return done
    }

    private fun consumeChannel(o: Any?): Any? {
        val suspended = d6.a_2.COROUTINE_SUSPENDED
        val state = label
        val channel: y6.g_2<Any?>
        if (state == 0) {
            y5.a_2.e(o)
            // Label 0 takes the channel from extraArgument. Later resumes read it back from
            // receiver, where it is saved before every suspension.
            channel = extraArgument as y6.c_2<Any?>
        } else if (state == 1) {
            channel = receiver as y6.g_2<Any?>
        } else {
            a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        try {
            val iterator: y6.b_2<Any?>
            var hasNext: Any? = o
            if (state == 0) {
                iterator = y6.b_2(channel as y6.c_2<Any?>)
                receiver = channel
                argument = iterator
                label = 1
                hasNext = iterator.b(this)
                if (hasNext == suspended) {
                    return suspended
                }
            } else {
                iterator = argument as y6.b_2<Any?>
                y5.a_2.e(o)
            }
            // The loop ends when the iterator reports no further element. Only that path closes
            // the channel with null.
            while (hasNext as Boolean) {
                iterator.c()
                w1.p1_2.b.set(false)
                // Applies pending snapshot changes once per received signal.
                var pendingChanges = false
                synchronized(u0.m_2.b) {
                    val changed = (u0.m_2.i.get() as u0.b_2).h
                    if (changed != null && changed.h()) {
                        pendingChanges = true
                    }
                }
                if (pendingChanges) {
                    u0.m_2.a()
                }
                receiver = channel
                argument = iterator
                label = 1
                hasNext = iterator.b(this)
                if (hasNext == suspended) {
                    return suspended
                }
            }
        } catch (e: Throwable) {
            // A CancellationException is passed to channel.c unchanged. Any other error is wrapped
            // with the original as cause. Either way the original error is rethrown afterwards.
            var cancellation: CancellationException? = null
            if (e is CancellationException) {
                cancellation = e
            }
            if (cancellation == null) {
                cancellation = CancellationException("Channel was consumed, consumer had failed")
                cancellation.initCause(e)
            }
            channel.c(cancellation)
            throw e
        }
        channel.c(null)
        return y5.w_2.a
    }

    private fun playRingbackTone(o: Any?): Any? {
        val scope = receiver as w6.x_2
        val state = label
        val tone: ToneGenerator
        when (state) {
            0 -> {
                y5.a_2.e(o)
                // If the ToneGenerator cannot be built, the body returns at once and no tone is
                // played. The 65 passed as volume lies in ToneGenerator's 0–100 range.
                val created: ToneGenerator? = try {
                    ToneGenerator(0, 65)
                } catch (e: Throwable) {
                    null
                }
                tone = created ?: return y5.w_2.a
            }
            1 -> tone = argument as ToneGenerator
            else -> {
                a3.a_2.o("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Repeats the ringback tone while the outgoing call is still ringing.
        try {
            if (state == 1) {
                y5.a_2.e(o)
            }
            // The phase is read again only after each wait. A call that leaves OUTGOING_RINGING
            // can therefore keep the tone pattern for up to one more 2800 ms pass.
            while (w6.z_2.o(scope) &&
                ((extraArgument as CallManager).state.value as CallState).phase == CallPhase.OUTGOING_RINGING
            ) {
                try {
                    // Each pass plays an 1100 ms tone, then calls w6.z_2.f(2800L). That leaves
                    // about 1700 ms of silence before the next tone. An error from startTone skips
                    // one tone without ending the loop.
                    tone.startTone(23, 1100)
                } catch (_: Throwable) {
                }
                // The scope and tone are saved before suspending, so a resume at label 1 gets the
                // same ToneGenerator back.
                receiver = scope
                argument = tone
                label = 1
                val waited = w6.z_2.f(2800L, this)
                val suspended = d6.a_2.COROUTINE_SUSPENDED
                if (waited == suspended) {
                    return suspended
                }
            }
        } catch (e: Throwable) {
            // The tone is stopped and released when the loop throws, including a throw delivered
            // on resume. Errors from stop or release are ignored, so the original error is still
            // rethrown.
            try {
                tone.stopTone()
            } catch (_: Throwable) {
            }
            try {
                tone.release()
            } catch (_: Throwable) {
            }
            throw e
        }
        // The normal exit releases the tone the same way once the loop condition fails.
        try {
            tone.stopTone()
        } catch (_: Throwable) {
        }
        try {
            tone.release()
        } catch (_: Throwable) {
        }
        return y5.w_2.a
    }
}
