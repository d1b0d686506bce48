// Stand-in for the app's backend, which can't be had: the Socket.IO side of the app's backend
// (token handshake, presence, typing, and the 1:1 call signalling relay), in memory, for local
// runs and tests. Message, receipt and conversation events are sent from routes.js via store.js.
'use strict';
const { Server } = require('socket.io');
const S = require('./store');

const calls = new Map(); // callId -> call
const activeCallOf = new Map(); // userId -> callId

const parse = (d) => {
  if (typeof d === 'string') { try { d = JSON.parse(d); } catch { d = null; } }
  return d && typeof d === 'object' ? d : {};
};
const other = (call, userId) => (call.callerId === userId ? call.calleeId : call.callerId);

function endCall(call, reason, byUserId, notify) {
  clearTimeout(call.timer);
  calls.delete(call.id);
  for (const id of [call.callerId, call.calleeId]) if (activeCallOf.get(id) === call.id) activeCallOf.delete(id);
  const durationSec = call.answeredAt ? Math.round((Date.now() - call.answeredAt) / 1000) : 0;
  for (const userId of notify) {
    S.emitToUser(userId, 'call.ended', {
      callId: call.id, conversationId: call.conversationId, reason, durationSec,
      fromUserId: byUserId || other(call, userId), toUserId: userId, at: S.now(),
    });
  }
}

function sendIncoming(call, target) {
  const caller = S.users.get(call.callerId);
  const payload = {
    callId: call.id, conversationId: call.conversationId, callerId: caller.id, fromUserId: caller.id,
    toUserId: call.calleeId, mediaType: call.mediaType, sdp: call.sdp, offer: call.sdp,
    callerDisplayName: caller.displayName, callerUsername: caller.username,
    callerAvatarKey: caller.avatarKey, callerAvatarUrl: S.avatarUrl(caller.avatarKey), at: S.now(),
  };
  if (target) target.emit('call.incoming', payload); else S.emitToUser(call.calleeId, 'call.incoming', payload);
  S.emitToUser(call.callerId, 'call.ringing', {
    callId: call.id, conversationId: call.conversationId, mediaType: call.mediaType,
    peerOnline: S.isOnline(call.calleeId), userId: call.calleeId, at: S.now(),
  });
}

function callHandlers(userId) {
  const partyCall = (d) => {
    const call = calls.get(d.callId);
    if (!call || (call.callerId !== userId && call.calleeId !== userId)) S.fail(404, 'CALL_NOT_FOUND', 'Panggilan tidak ditemukan.');
    return call;
  };
  const relay = (call, event, fields) => S.emitToUser(other(call, userId), event, {
    callId: call.id, conversationId: call.conversationId, fromUserId: userId, toUserId: other(call, userId), at: S.now(), ...fields,
  });
  return {
    'call.offer'(d) {
      const callId = S.trimmed(d.callId) || S.uuid(), conversationId = d.conversationId;
      const conv = S.conversations.get(conversationId);
      const refuse = (reason) => S.emitToUser(userId, 'call.ended', { callId, conversationId, reason, durationSec: 0, toUserId: userId, at: S.now() });
      if (!conv || conv.type !== 'DIRECT' || !conv.members.has(userId) || S.messagingBlocked(conv) || !d.sdp) return refuse('forbidden_or_not_direct');
      const calleeId = S.directPeerId(conv, userId);
      const mine = calls.get(activeCallOf.get(userId));
      if (mine) endCall(mine, 'ended', userId, [other(mine, userId)]);
      if (activeCallOf.has(calleeId)) {
        S.emitToUser(userId, 'call.busy', { callId, conversationId, fromUserId: calleeId, toUserId: userId, at: S.now() });
        return refuse('busy');
      }
      const call = { id: callId, conversationId, callerId: userId, calleeId, mediaType: d.mediaType === 'VIDEO' ? 'VIDEO' : 'AUDIO', sdp: d.sdp, answeredAt: 0 };
      calls.set(callId, call);
      activeCallOf.set(userId, callId).set(calleeId, callId);
      call.timer = setTimeout(() => endCall(call, 'no_answer', null, [call.callerId, call.calleeId]), S.config.ringSeconds * 1000);
      sendIncoming(call);
      return { callId };
    },
    'call.answer'(d) {
      const call = partyCall(d);
      if (call.calleeId !== userId || !d.sdp) S.fail(400, 'INVALID_ANSWER', 'Jawaban panggilan tidak valid.');
      clearTimeout(call.timer);
      call.answeredAt = Date.now();
      relay(call, 'call.answered', { sdp: d.sdp, answer: d.sdp, calleeId: userId });
    },
    'call.ice'(d) {
      const call = partyCall(d);
      let c = d.candidate, sdpMid = d.sdpMid ?? null, sdpMLineIndex = d.sdpMLineIndex ?? 0;
      if (typeof c === 'string' && c.trim().startsWith('{')) c = parse(c); // IceCandidateDto sent as JSON text
      if (c && typeof c === 'object') {
        sdpMid = c.sdpMid ?? sdpMid;
        sdpMLineIndex = c.sdpMLineIndex ?? sdpMLineIndex;
        c = c.candidate;
      }
      if (!c) S.fail(400, 'INVALID_CANDIDATE', 'Kandidat ICE kosong.');
      relay(call, 'call.ice', { candidate: c, sdpMid, sdpMLineIndex });
    },
    'call.media-state'(d) {
      relay(partyCall(d), 'call.media-state', { isMuted: d.isMuted === true, isVideoEnabled: d.isVideoEnabled !== false });
    },
    'call.reject'(d) {
      const call = partyCall(d), reason = S.trimmed(d.reason) || 'declined';
      if (reason === 'busy') relay(call, 'call.busy', {});
      endCall(call, reason, userId, [other(call, userId)]);
    },
    'call.hangup'(d) {
      const call = partyCall(d);
      endCall(call, 'ended', userId, [other(call, userId)]);
    },
  };
}

function typing(user, d, isTyping) {
  const conv = S.conversationFor(d.conversationId, user.id);
  S.emitToMembers(conv, 'typing.updated', {
    conversationId: conv.id, userId: user.id, displayName: user.displayName, isTyping, at: S.now(),
  }, user.id);
}

function onConnection(socket) {
  const h = socket.handshake;
  const bearer = /^Bearer\s+(.+)$/i.exec(h.headers.authorization || '');
  const accessToken = h.auth?.token || h.query?.token || (bearer && bearer[1].trim()) || '';
  let auth;
  try {
    auth = S.authenticate(accessToken);
  } catch (e) {
    socket.emit('auth.error', { code: e.code, message: e.message });
    return socket.disconnect();
  }
  const { user, session } = auth;
  socket.data = { userId: user.id, sessionId: session.id };
  if (!S.sockets.has(user.id)) S.sockets.set(user.id, new Set());
  const mine = S.sockets.get(user.id);
  mine.add(socket);
  if (mine.size === 1) S.presenceChanged(user);
  socket.emit('connection.ready', { userId: user.id, sessionId: session.id });
  for (const call of calls.values()) if (call.calleeId === user.id && !call.answeredAt) sendIncoming(call, socket);

  const handlers = {
    ...callHandlers(user.id),
    'typing.start': (d) => typing(user, d, true),
    'typing.stop': (d) => typing(user, d, false),
    'receipt.read': (d) => S.updateReceipts(user, d.conversationId, { readUpToSequence: d.readUpToSequence }),
  };
  for (const [event, fn] of Object.entries(handlers)) {
    socket.on(event, (raw, ack) => {
      let result;
      try { result = { ok: true, ...fn(parse(raw)) }; } catch (e) { result = { ok: false, code: e.code || 'ERROR', message: e.message }; }
      if (typeof ack === 'function') ack(result);
    });
  }

  socket.on('disconnect', () => {
    mine.delete(socket);
    if (mine.size) return;
    S.sockets.delete(user.id);
    user.lastSeenAt = S.now();
    S.presenceChanged(user);
    setTimeout(() => { // a call survives a short reconnect
      const call = calls.get(activeCallOf.get(user.id));
      if (call && !S.isOnline(user.id)) endCall(call, 'peer_disconnected', user.id, [other(call, user.id)]);
    }, 5000);
  });
}

// The app connects to the namespace "/ws" (or "<prefix>/ws") named by its base URL.
function attach(httpsServer) {
  const io = new Server(httpsServer, { serveClient: false, maxHttpBufferSize: 5e6 });
  io.of(/^\/(?:[^/]+\/)*ws$/).on('connection', onConnection);
  return io;
}

module.exports = { attach };
