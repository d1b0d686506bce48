// Stand-in for the app's backend, which can't be had: the HTTP endpoints the app calls,
// served in memory for local runs and tests, under /v1, under the /api spellings some clients use, and
// with the second spelling of every endpoint the app names twice. Bodies are supersets where
// callers decode different DTOs.
'use strict';
const S = require('./store');
const { fail, trimmed, now } = S;

const routes = [];
function on(method, pattern, handler, open = false) {
  const re = new RegExp('^' + pattern.replace(/:(\w+)/g, '(?<$1>[^/]+)') + '$');
  routes.push({ method, re, handler, open });
}

const MESSAGE_TYPES = ['TEXT', 'IMAGE', 'FILE', 'AUDIO', 'VIDEO'];
const MAX_MEDIA_BYTES = 100 * 1024 * 1024;
const MAX_AVATAR_BYTES = 5 * 1024 * 1024;
const ok = (extra) => ({ updated: true, ...extra });
const intParam = (v, d, max) => { const n = parseInt(v, 10); return Number.isFinite(n) && n > 0 ? Math.min(n, max) : d; };
const idsOf = (b) => [b.userIds, b.memberIds, b.participantIds].find(Array.isArray) || [];
const me = (ctx) => ({ user: S.selfUserDto(ctx.user), device: S.deviceDto(ctx.session) });
const envelope = (conv, userId, extra) => ({ conversation: S.conversationDto(conv, userId), created: false, addedCount: 0, ...extra });

// ---- auth ----
function authSuccess(user, device) {
  const { session, revoked } = S.createSession(user, device);
  return { user: S.selfUserDto(user), session: S.sessionDto(session), revokedPreviousDeviceSessions: revoked };
}

on('POST', '/auth/register', ({ body }) => {
  const { email, password, username, displayName } = body; // inviteCode is accepted as given
  return [201, authSuccess(S.createUser({ email, password, username, displayName }), body.device)];
}, true);

on('POST', '/auth/login', ({ body }) => {
  const user = S.findUserByEmail(body.email);
  const wait = user ? Math.ceil((user.lockedUntil - Date.now()) / 1000) : 0;
  if (wait > 0) fail(429, 'TOO_MANY_LOGIN_ATTEMPTS', `Terlalu banyak percobaan. Coba lagi dalam ${wait} detik.`, { retryAfterSeconds: wait });
  if (!user || !S.passwordMatches(user, body.password ?? '')) {
    if (user) {
      user.loginFailures = user.loginFailures.filter((t) => t > Date.now() - 15 * 60 * 1000).concat(Date.now());
      if (user.loginFailures.length >= S.config.loginMaxFailures) {
        user.loginFailures = [];
        user.lockedUntil = Date.now() + S.config.loginLockSeconds * 1000;
      }
    }
    fail(401, 'INVALID_CREDENTIALS', 'Email atau password salah.');
  }
  user.loginFailures = [];
  return authSuccess(user, body.device);
}, true);

on('POST', '/auth/refresh', ({ body }) => {
  const session = S.sessions.get(S.refreshTokens.get(body.refreshToken));
  if (!session || session.revoked || session.refreshExp < Date.now()) {
    fail(401, 'SESSION_EXPIRED', 'Sesi berakhir. Silakan masuk kembali.');
  }
  S.issueTokens(session);
  return { session: S.sessionDto(session) };
}, true);

// Reset codes come only from the accounts file given at start; a reset ends every session.
on('POST', '/auth/password-reset/confirm', ({ body }) => {
  const user = S.findUserByEmail(body.email);
  if (!user || !user.resetCode || user.resetCode !== body.resetCode) fail(400, 'RESET_CODE_INVALID', 'Kode reset tidak valid.');
  if (typeof body.newPassword !== 'string' || body.newPassword.length < 6) fail(400, 'VALIDATION_ERROR', 'Password baru terlalu pendek.', { details: ['newPassword'] });
  user.passwordHash = S.hashPassword(body.newPassword);
  user.resetCode = null;
  for (const s of S.sessions.values()) if (s.userId === user.id && !s.revoked) S.revokeSession(s, 'password_reset');
  return { passwordReset: true };
}, true);

on('POST', '/auth/logout', (ctx) => {
  S.revokeSession(ctx.session, null);
  return { loggedOut: true, targetUserId: '', blocked: false };
});

for (const p of ['/me', '/auth/me', '/user/me']) on('GET', p, me);

// ---- profile and avatar ----
function updateProfile(ctx) {
  const { body, user } = ctx;
  if (body.displayName != null) {
    const name = trimmed(body.displayName);
    if (!name || name.length > 60) fail(400, 'VALIDATION_ERROR', 'Nama tampilan 1-60 karakter.', { details: ['displayName'] });
    user.displayName = name;
  }
  if (body.username != null && trimmed(body.username) !== user.username) {
    S.checkUsername(trimmed(body.username), user);
    user.username = trimmed(body.username);
    user.usernameChangedAt = now();
  }
  if (body.bio !== undefined) user.bio = trimmed(body.bio) || null;
  if (typeof body.privacyReadReceipts === 'boolean') user.privacyReadReceipts = body.privacyReadReceipts;
  if (typeof body.privacyShowOnline === 'boolean' && body.privacyShowOnline !== user.privacyShowOnline) {
    user.privacyShowOnline = body.privacyShowOnline;
    S.presenceChanged(user);
  }
  return me(ctx);
}
on('PATCH', '/me/profile', updateProfile);
on('PATCH', '/me', updateProfile);

function avatarGrant(body, userId, extra) {
  const mimeType = trimmed(body.mimeType) || 'image/jpeg';
  if (!mimeType.startsWith('image/')) fail(400, 'UNSUPPORTED_MEDIA_TYPE', 'Foto harus berupa gambar.');
  if (!(Number(body.byteSize) > 0) || body.byteSize > MAX_AVATAR_BYTES) fail(413, 'AVATAR_TOO_LARGE', 'Ukuran foto tidak valid atau terlalu besar.');
  const { key, ...grant } = S.grantUpload('avatar', userId, mimeType, Number(body.byteSize), extra);
  return { avatarKey: key, ...grant };
}
const uploadedAvatar = (key, userId, conversationId) => {
  const g = S.grants.get(key);
  if (!g || g.kind !== 'avatar' || g.userId !== userId || g.conversationId !== conversationId || !S.blobs.has(key)) {
    fail(400, 'AVATAR_NOT_UPLOADED', 'Foto belum diunggah.');
  }
  return key;
};
on('POST', '/me/avatar/upload-request', ({ body, user }) => avatarGrant(body, user.id));
on('POST', '/media/avatar/upload-authorization', ({ body, user }) => avatarGrant(body, user.id));
function confirmAvatar(ctx) {
  ctx.user.avatarKey = uploadedAvatar(ctx.body.avatarKey, ctx.user.id, undefined);
  ctx.user.avatarUpdatedAt = now();
  for (const conv of S.conversations.values()) if (conv.members.has(ctx.user.id)) S.conversationUpdated(conv);
  return { ...me(ctx), avatarKey: ctx.user.avatarKey, avatarUrl: S.avatarUrl(ctx.user.avatarKey), avatarUpdatedAt: ctx.user.avatarUpdatedAt };
}
on('POST', '/me/avatar/confirm', confirmAvatar);
on('PUT', '/me/avatar', confirmAvatar);

on('GET', '/users/:userId/avatar-url', ({ params }) => {
  const u = S.users.get(params.userId);
  const url = u && S.avatarUrl(u.avatarKey);
  if (!url) fail(404, 'AVATAR_NOT_FOUND', 'Foto profil tidak ditemukan.');
  return { userId: u.id, downloadUrl: url, expiresInSeconds: 900 };
});

// ---- directory and block ----
on('GET', '/users/directory', ({ user, query }) => {
  const q = (query.get('q') || '').trim().toLowerCase();
  const members = [...S.users.values()]
    .filter((u) => u.id !== user.id && (!q || [u.username, u.displayName, u.email].some((f) => f.toLowerCase().includes(q))))
    .sort((a, b) => a.displayName.localeCompare(b.displayName))
    .map((u) => S.directoryMemberDto(u, user));
  return { members, users: members };
});

function setBlocked(user, targetId, blocked) {
  if (!S.users.has(targetId) || targetId === user.id) fail(404, 'USER_NOT_FOUND', 'Pengguna tidak ditemukan.');
  if (blocked) user.blocked.add(targetId); else user.blocked.delete(targetId);
  const conv = S.findDirect(user.id, targetId);
  if (conv) S.conversationUpdated(conv);
  return ok({ targetUserId: targetId, blocked });
}
on('POST', '/users/:userId/block', ({ user, params }) => setBlocked(user, params.userId, true));
on('DELETE', '/users/:userId/block', ({ user, params }) => setBlocked(user, params.userId, false));
on('GET', '/users/:userId/block', ({ user, params }) => ({ updated: false, targetUserId: params.userId, blocked: user.blocked.has(params.userId) }));

// ---- push tokens (kept per session; nothing is pushed, the cloud service isn't here) ----
function registerPush({ body, session }) {
  const t = trimmed(body.token) || trimmed(body.expoPushToken);
  if (!t) fail(400, 'VALIDATION_ERROR', 'Token push wajib diisi.', { details: ['token'] });
  session.pushToken = { token: t, provider: trimmed(body.provider) || 'FCM' };
  return { registered: true, unregistered: false, updated: true };
}
on('POST', '/notifications/push-token', registerPush);
on('PUT', '/devices/push-token', registerPush);
on('GET', '/devices/push-token', ({ session }) => ({ registered: !!session.pushToken, unregistered: !session.pushToken, ...session.pushToken }));
on('DELETE', '/devices/push-token', ({ session }) => {
  session.pushToken = null;
  return { registered: false, unregistered: true, updated: true };
});

// ---- conversations ----
on('GET', '/conversations', ({ user, query }) => {
  const list = [...S.conversations.values()].filter((c) => c.members.has(user.id))
    .map((c) => S.conversationDto(c, user.id))
    .sort((a, b) => (b.isPinned - a.isPinned) || b.lastActivityAt.localeCompare(a.lastActivityAt));
  return { conversations: list.slice(0, intParam(query.get('limit'), 100, 500)) };
});

on('GET', '/conversations/:id', ({ user, params }) => {
  const conv = S.conversationFor(params.id, user.id);
  return { ...S.conversationDto(conv, user.id), ...envelope(conv, user.id) };
});

on('POST', '/conversations/direct', ({ user, body }) => {
  const targetId = trimmed(body.targetUserId) || trimmed(body.peerUserId) || trimmed(body.userId);
  if (!S.users.has(targetId) || targetId === user.id) fail(404, 'USER_NOT_FOUND', 'Pengguna tidak ditemukan.');
  let conv = S.findDirect(user.id, targetId);
  const created = !conv;
  if (created) {
    conv = S.createConversation('DIRECT', [[user.id, 'MEMBER'], [targetId, 'MEMBER']], { createdById: user.id });
    S.conversationUpdated(conv);
  }
  return [created ? 201 : 200, envelope(conv, user.id, { created })];
});

function validUserIds(ids, exceptId) {
  const unknown = ids.filter((id) => !S.users.has(id));
  if (unknown.length) fail(400, 'USER_NOT_FOUND', 'Sebagian pengguna tidak ditemukan.', { details: unknown });
  return [...new Set(ids)].filter((id) => id !== exceptId);
}
function groupTitle(title) {
  const t = trimmed(title);
  if (!t || t.length > 100) fail(400, 'VALIDATION_ERROR', 'Nama grup 1-100 karakter.', { details: ['title'] });
  return t;
}
on('POST', '/conversations/groups', ({ user, body }) => {
  const title = groupTitle(body.title);
  const ids = validUserIds(idsOf(body), user.id);
  const conv = S.createConversation('GROUP', [[user.id, 'OWNER'], ...ids.map((id) => [id, 'MEMBER'])], {
    title, description: trimmed(body.description) || null, createdById: user.id,
  });
  S.conversationUpdated(conv);
  return [201, envelope(conv, user.id, { created: true, addedCount: ids.length })];
});

on('PATCH', '/conversations/:id/preferences', ({ user, params, body }) => {
  const conv = S.conversationFor(params.id, user.id);
  const m = conv.members.get(user.id);
  if (typeof body.isPinned === 'boolean') m.isPinned = body.isPinned;
  if ('mutedUntil' in body) {
    if (body.mutedUntil !== null && isNaN(Date.parse(body.mutedUntil))) fail(400, 'VALIDATION_ERROR', 'mutedUntil harus ISO-8601.', { details: ['mutedUntil'] });
    m.mutedUntil = body.mutedUntil === null ? null : new Date(body.mutedUntil).toISOString();
  }
  S.conversationUpdated(conv, [user.id]);
  return ok({ conversationId: conv.id, isPinned: m.isPinned, mutedUntil: m.mutedUntil });
});

function groupFor(id, user, roles = ['OWNER', 'ADMIN']) {
  const conv = S.conversationFor(id, user.id);
  if (conv.type !== 'GROUP') fail(400, 'NOT_A_GROUP', 'Percakapan ini bukan grup.');
  if (!roles.includes(conv.members.get(user.id).role)) fail(403, 'FORBIDDEN', 'Hanya admin grup yang boleh melakukan ini.');
  return conv;
}

on('PATCH', '/conversations/:id/group', ({ user, params, body }) => {
  const conv = groupFor(params.id, user);
  if (body.title != null) conv.title = groupTitle(body.title);
  if (body.description !== undefined) conv.description = trimmed(body.description) || null;
  S.conversationUpdated(conv);
  return envelope(conv, user.id);
});

on('POST', '/conversations/:id/members', ({ user, params, body }) => {
  const conv = groupFor(params.id, user);
  const added = validUserIds(idsOf(body), user.id).filter((id) => !conv.members.has(id));
  for (const id of added) S.addMember(conv, id);
  S.conversationUpdated(conv);
  return envelope(conv, user.id, { addedCount: added.length });
});

on('PATCH', '/conversations/:id/members/:userId/role', ({ user, params, body }) => {
  const conv = groupFor(params.id, user, ['OWNER']);
  const target = conv.members.get(params.userId);
  if (!target) fail(404, 'MEMBER_NOT_FOUND', 'Anggota tidak ditemukan.');
  if (!['ADMIN', 'MEMBER'].includes(body.role) || target.role === 'OWNER') fail(400, 'VALIDATION_ERROR', 'Peran tidak valid.', { details: ['role'] });
  target.role = body.role;
  S.conversationUpdated(conv);
  return envelope(conv, user.id);
});

function dropMember(conv, userId, reason) {
  const leaving = conv.members.get(userId);
  conv.members.delete(userId);
  S.emitToUser(userId, 'conversation.removed', { conversationId: conv.id, reason });
  if (!conv.members.size) {
    S.conversations.delete(conv.id);
    return true;
  }
  if (leaving.role === 'OWNER') {
    const byAge = [...conv.members.values()].sort((a, b) => a.joinedAt.localeCompare(b.joinedAt));
    (byAge.find((m) => m.role === 'ADMIN') || byAge[0]).role = 'OWNER';
  }
  S.conversationUpdated(conv);
  return false;
}

on('DELETE', '/conversations/:id/members/:userId', ({ user, params }) => {
  const conv = groupFor(params.id, user);
  const target = conv.members.get(params.userId);
  if (!target) fail(404, 'MEMBER_NOT_FOUND', 'Anggota tidak ditemukan.');
  const myRole = conv.members.get(user.id).role;
  if (params.userId !== user.id && (target.role === 'OWNER' || (target.role === 'ADMIN' && myRole !== 'OWNER'))) {
    fail(403, 'FORBIDDEN', 'Anda tidak boleh mengeluarkan anggota ini.');
  }
  dropMember(conv, params.userId, params.userId === user.id ? 'left_group' : 'removed_from_group');
  return envelope(conv, user.id);
});

on('POST', '/conversations/:id/leave', ({ user, params }) => {
  const conv = groupFor(params.id, user, ['OWNER', 'ADMIN', 'MEMBER']);
  return { left: true, dissolved: dropMember(conv, user.id, 'left_group') };
});

on('POST', '/conversations/:id/avatar/upload-authorization', ({ user, params, body }) =>
  avatarGrant(body, user.id, { conversationId: groupFor(params.id, user).id }));
function confirmGroupAvatar({ user, params, body }) {
  const conv = groupFor(params.id, user);
  conv.avatarKey = uploadedAvatar(body.avatarKey, user.id, conv.id);
  S.conversationUpdated(conv);
  return envelope(conv, user.id);
}
on('POST', '/conversations/:id/avatar', confirmGroupAvatar);
on('PUT', '/conversations/:id/avatar', confirmGroupAvatar);

on('GET', '/conversations/:id/avatar-url', ({ user, params }) => {
  const conv = S.conversationFor(params.id, user.id);
  const url = S.avatarUrl(conv.avatarKey);
  if (!url) fail(404, 'AVATAR_NOT_FOUND', 'Foto grup tidak ditemukan.');
  return { conversationId: conv.id, downloadUrl: url, expiresInSeconds: 900 };
});

// ---- messages ----
function pageContext(conv, userId) {
  return {
    type: conv.type, peer: conv.type === 'DIRECT' ? S.peerOf(conv, userId) : null,
    group: S.groupDto(conv, userId), conversationState: S.syncState(conv, userId),
  };
}

on('GET', '/conversations/:id/messages', ({ user, params, query }) => {
  const conv = S.conversationFor(params.id, user.id);
  const limit = intParam(query.get('limit'), 50, 200);
  const before = intParam(query.get('beforeSequence'), Infinity, Infinity);
  const older = conv.messages.filter((m) => m.sequence < before);
  const page = older.slice(-limit);
  const hasMore = older.length > page.length;
  return {
    ...pageContext(conv, user.id), messages: page.map(S.messageDto), hasMore,
    nextBeforeSequence: hasMore ? page[0].sequence : null,
  };
});

on('GET', '/conversations/:id/sync', ({ user, params, query }) => {
  const conv = S.conversationFor(params.id, user.id);
  const after = Math.max(0, parseInt(query.get('afterSequence'), 10) || 0);
  const page = conv.messages.filter((m) => m.sequence > after).slice(0, intParam(query.get('limit'), 100, 500));
  const next = page.length ? page[page.length - 1].sequence : after;
  return {
    ...pageContext(conv, user.id), messages: page.map(S.messageDto),
    retroactiveDeletedMessages: conv.messages.filter((m) => m.sequence <= after && m.isDeleted).map((m) => m.id),
    hasMore: next < conv.lastSequence, nextAfterSequence: next,
  };
});

on('POST', '/conversations/:id/messages', ({ user, params, body }) => {
  const conv = S.conversationFor(params.id, user.id);
  const clientMessageId = trimmed(body.clientMessageId);
  if (!clientMessageId) fail(400, 'VALIDATION_ERROR', 'clientMessageId wajib diisi.', { details: ['clientMessageId'] });
  const replay = conv.byClientId.get(user.id + ':' + clientMessageId);
  if (replay) return { status: 'accepted', idempotentReplay: true, message: S.messageDto(replay) };
  if (S.messagingBlocked(conv)) fail(403, 'MESSAGING_BLOCKED', 'Tidak dapat mengirim pesan ke pengguna ini.');
  const type = body.type || 'TEXT';
  if (!MESSAGE_TYPES.includes(type)) fail(400, 'VALIDATION_ERROR', 'Jenis pesan tidak valid.', { details: ['type'] });
  const text = typeof body.body === 'string' ? body.body : null;
  let attachment = null;
  if (type === 'TEXT') {
    if (!text || !text.trim()) fail(400, 'VALIDATION_ERROR', 'Pesan kosong.', { details: ['body'] });
  } else {
    attachment = S.attachments.get(body.attachmentId);
    if (!attachment || attachment.conversationId !== conv.id || attachment.uploaderId !== user.id || attachment.messageId || !S.blobs.has(attachment.key)) {
      fail(400, 'ATTACHMENT_NOT_UPLOADED', 'Lampiran belum diunggah.', { details: ['attachmentId'] });
    }
  }
  const reply = body.replyToMessageId ? S.messagesById.get(body.replyToMessageId) : null;
  if (body.replyToMessageId && reply?.conversationId !== conv.id) fail(400, 'REPLY_TARGET_NOT_FOUND', 'Pesan yang dibalas tidak ditemukan.');
  const at = now();
  const message = {
    id: S.uuid(), conversationId: conv.id, senderId: user.id, clientMessageId, sequence: ++conv.lastSequence,
    type, body: text, attachmentId: attachment?.id ?? null, attachment, replyToMessageId: reply?.id ?? null,
    isDeleted: false, deletedAt: null, createdAt: at, updatedAt: at,
  };
  if (attachment) attachment.messageId = message.id;
  conv.messages.push(message);
  conv.byClientId.set(user.id + ':' + clientMessageId, message);
  S.messagesById.set(message.id, message);
  conv.lastActivityAt = at;
  const mine = conv.members.get(user.id);
  mine.delivered = mine.read = message.sequence;
  S.emitToMembers(conv, 'message.new', { conversationId: conv.id, message: S.messageDto(message) });
  S.conversationUpdated(conv);
  return [201, { status: 'accepted', idempotentReplay: false, message: S.messageDto(message) }];
});

function deleteMessage({ user, params }) {
  const message = S.messagesById.get(params.messageId);
  if (!message || (params.id && message.conversationId !== params.id)) fail(404, 'MESSAGE_NOT_FOUND', 'Pesan tidak ditemukan.');
  const conv = S.conversationFor(message.conversationId, user.id);
  const groupAdmin = conv.type === 'GROUP' && conv.members.get(user.id).role !== 'MEMBER';
  if (message.senderId !== user.id && !groupAdmin) {
    fail(403, 'FORBIDDEN', 'Anda hanya dapat menghapus pesan sendiri.');
  }
  if (!message.isDeleted) {
    if (message.attachment) S.blobs.delete(message.attachment.key);
    Object.assign(message, { isDeleted: true, body: null, attachmentId: null, deletedAt: now(), updatedAt: now() });
    S.emitToMembers(conv, 'message.deleted', { conversationId: conv.id, messageId: message.id, sequence: message.sequence, deletedAt: message.deletedAt });
    S.conversationUpdated(conv);
  }
  return { deleted: true, message: S.messageDto(message) };
}
on('DELETE', '/conversations/:id/messages/:messageId', deleteMessage);
on('DELETE', '/messages/:messageId', deleteMessage);

on('POST', '/conversations/:id/receipts', ({ user, params, body }) => S.updateReceipts(user, params.id, body));

// ---- media ----
function mediaGrant({ user, body }) {
  const conv = S.conversationFor(trimmed(body.conversationId), user.id);
  const mimeType = trimmed(body.mimeType) || 'application/octet-stream';
  const byteSize = Number(body.byteSize ?? body.sizeBytes);
  if (!(byteSize > 0) || byteSize > MAX_MEDIA_BYTES) fail(413, 'FILE_TOO_LARGE', 'Ukuran berkas tidak valid atau melebihi 100 MB.');
  const { key, ...grant } = S.grantUpload('media', user.id, mimeType, byteSize);
  const a = {
    id: S.uuid(), key, conversationId: conv.id, uploaderId: user.id, mimeType, byteSize,
    fileName: trimmed(body.fileName) || trimmed(body.originalName) || null, mediaKind: body.mediaKind ?? null,
    width: body.width ?? null, height: body.height ?? null, durationMs: body.durationMs ?? null, messageId: null,
  };
  S.attachments.set(a.id, a);
  S.grants.get(key).attachmentId = a.id;
  return { attachmentId: a.id, ...grant };
}
on('POST', '/media/upload-authorization', mediaGrant);
on('POST', '/media/upload-authorizations', mediaGrant);

on('GET', '/media/:attachmentId/url', ({ user, params }) => {
  const a = S.attachments.get(params.attachmentId);
  if (!a || !S.blobs.has(a.key)) fail(404, 'MEDIA_NOT_FOUND', 'Media tidak ditemukan.');
  S.conversationFor(a.conversationId, user.id);
  return {
    attachmentId: a.id, downloadUrl: S.blobUrl('GET', a.key, 900), mimeType: a.mimeType, fileName: a.fileName,
    byteSize: a.byteSize, width: a.width, height: a.height, durationMs: a.durationMs, expiresInSeconds: 900,
  };
});

// ---- calls ----
on('GET', '/calls/config', () => ({ iceServers: [{ urls: ['stun:127.0.0.1:3478'] }] }), true);

// ---- dispatch ----
const MAX_BLOB_BYTES = MAX_MEDIA_BYTES + 1024 * 1024;

function readBody(req, limit) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    let size = 0;
    req.on('data', (c) => {
      size += c.length;
      if (size > limit) { reject(new S.HttpError(413, 'PAYLOAD_TOO_LARGE', 'Data terlalu besar.')); req.destroy(); } else chunks.push(c);
    });
    req.on('end', () => resolve(Buffer.concat(chunks)));
    req.on('error', reject);
  });
}

function send(res, status, body, headers = {}) {
  const data = Buffer.from(JSON.stringify(body));
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': data.length, ...headers });
  res.end(data);
}

// Signed PUT/GET of bytes, with or without a bearer.
async function blob(req, res, key, url) {
  const method = req.method === 'HEAD' ? 'GET' : req.method;
  if (!['PUT', 'GET'].includes(method)) fail(404, 'NOT_FOUND', 'Path tidak ditemukan.');
  if (!S.signatureValid(method, key, url.searchParams.get('exp'), url.searchParams.get('sig'))) {
    fail(403, 'SIGNATURE_INVALID', 'URL tidak valid atau kedaluwarsa.');
  }
  if (method === 'PUT') {
    const grant = S.grants.get(key);
    if (!grant) fail(404, 'NOT_FOUND', 'Unggahan tidak dikenal.');
    const bytes = await readBody(req, grant.kind === 'avatar' ? MAX_AVATAR_BYTES : MAX_BLOB_BYTES);
    S.blobs.set(key, { bytes, contentType: req.headers['content-type'] || grant.mimeType });
    const a = S.attachments.get(grant.attachmentId);
    if (a) a.byteSize = bytes.length;
    res.writeHead(200, { 'Content-Length': 0 });
    return res.end();
  }
  const stored = S.blobs.get(key);
  if (!stored) fail(404, 'NOT_FOUND', 'Berkas tidak ditemukan.');
  res.writeHead(200, { 'Content-Type': stored.contentType, 'Content-Length': stored.bytes.length });
  res.end(req.method === 'HEAD' ? undefined : stored.bytes);
}

async function handle(req, res) {
  try {
    const url = new URL(req.url, S.config.origin);
    const blobMatch = url.pathname.match(/^\/blob\/([^/]+)$/);
    if (blobMatch) return await blob(req, res, decodeURIComponent(blobMatch[1]), url);
    const path = url.pathname.replace(/\/+$/, '').replace(/^(\/api)?(\/v1)?(\/api)?(?=\/|$)/, '');
    let params, route = routes.find((r) => r.method === req.method && (params = path.match(r.re)));
    if (!route) fail(404, 'NOT_FOUND', `Path tidak ditemukan: ${req.method} ${url.pathname}`);
    const raw = (await readBody(req, 1024 * 1024)).toString('utf8').trim();
    let body = {};
    try { body = raw ? JSON.parse(raw) : {}; } catch { fail(400, 'INVALID_JSON', 'Body bukan JSON yang valid.'); }
    if (!body || typeof body !== 'object') body = {};
    const ctx = { req, body, query: url.searchParams, params: Object.fromEntries(Object.entries(params.groups || {}).map(([k, v]) => [k, decodeURIComponent(v)])) };
    if (!route.open) {
      const m = /^Bearer\s+(.+)$/i.exec(req.headers.authorization || '');
      Object.assign(ctx, S.authenticate(m ? m[1].trim() : ''));
    }
    const result = route.handler(ctx);
    const [status, out] = Array.isArray(result) ? result : [200, result];
    send(res, status, out);
  } catch (e) {
    if (!(e instanceof S.HttpError)) console.error(e);
    const status = e.status || 500;
    const error = { code: e.code || 'INTERNAL', message: e.status ? e.message : 'Kesalahan server.', details: e.details || [] };
    if (e.retryAfterSeconds) error.retryAfterSeconds = e.retryAfterSeconds;
    if (!res.headersSent) send(res, status, { error }, e.retryAfterSeconds ? { 'Retry-After': String(e.retryAfterSeconds) } : {});
  }
}

module.exports = { handle };
