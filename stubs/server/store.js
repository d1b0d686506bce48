// Stand-in for the app's backend, which can't be had: it keeps accounts, sessions, conversations,
// messages and media in memory, for local runs and tests. This file holds the state, the rules
// shared by HTTP and Socket.IO, and the DTO shapes the app decodes.
'use strict';
const crypto = require('crypto');

const num = (v, d) => (v !== undefined && v !== '' && !isNaN(Number(v)) ? Number(v) : d);
const config = {
  accessTtl: num(process.env.ACCESS_TTL_SECONDS, 900),
  refreshTtl: num(process.env.REFRESH_TTL_SECONDS, 30 * 24 * 3600),
  ringSeconds: num(process.env.CALL_RING_SECONDS, 45),
  loginMaxFailures: num(process.env.LOGIN_MAX_FAILURES, 5),
  loginLockSeconds: num(process.env.LOGIN_LOCK_SECONDS, 60),
  origin: 'https://127.0.0.1', // set once the port is known
};
const secret = crypto.randomBytes(32);

const users = new Map(); // id -> user
const devices = new Map(); // userId:clientDeviceId -> server device id
const sessions = new Map(); // id -> session
const accessTokens = new Map(); // token -> session id
const refreshTokens = new Map(); // token -> session id
const conversations = new Map(); // id -> conversation
const messagesById = new Map(); // id -> message
const attachments = new Map(); // id -> chat attachment
const grants = new Map(); // blob key -> upload grant
const blobs = new Map(); // blob key -> { bytes, contentType }
const sockets = new Map(); // userId -> Set of connected sockets

class HttpError extends Error {
  constructor(status, code, message, extra = {}) {
    super(message);
    Object.assign(this, { status, code }, extra);
  }
}
const fail = (status, code, message, extra) => { throw new HttpError(status, code, message, extra); };
const uuid = () => crypto.randomUUID();
const now = () => new Date().toISOString();
const token = (prefix) => prefix + crypto.randomBytes(24).toString('base64url');
const trimmed = (v) => (typeof v === 'string' ? v.trim() : '');

// ---- accounts ----
function hashPassword(password, salt = crypto.randomBytes(16).toString('hex')) {
  return salt + ':' + crypto.scryptSync(String(password), salt, 32).toString('hex');
}
function passwordMatches(user, password) {
  const [salt] = user.passwordHash.split(':');
  const a = Buffer.from(hashPassword(password, salt)), b = Buffer.from(user.passwordHash);
  return a.length === b.length && crypto.timingSafeEqual(a, b);
}
const findUserByEmail = (email) => [...users.values()].find((u) => u.email === trimmed(email).toLowerCase());
const findUserByUsername = (name) => [...users.values()].find((u) => u.username.toLowerCase() === name.toLowerCase());

function checkUsername(username, self) {
  if (!/^[A-Za-z0-9_.]{3,32}$/.test(username)) {
    fail(400, 'VALIDATION_ERROR', 'Username 3-32 karakter: huruf, angka, titik atau garis bawah.');
  }
  const other = findUserByUsername(username);
  if (other && other !== self) fail(409, 'USERNAME_TAKEN', 'Username sudah dipakai.');
}

function createUser({ email, password, username, displayName, bio, resetCode }) {
  email = trimmed(email).toLowerCase();
  username = trimmed(username);
  displayName = trimmed(displayName) || username;
  const details = [];
  if (!/^[^\s@]+@[^\s@]+\.[^\s@]+$/.test(email)) details.push('email');
  if (typeof password !== 'string' || password.length < 6) details.push('password');
  if (details.length) fail(400, 'VALIDATION_ERROR', 'Data pendaftaran tidak valid.', { details });
  if (findUserByEmail(email)) fail(409, 'EMAIL_TAKEN', 'Email sudah terdaftar.');
  checkUsername(username);
  const user = {
    id: uuid(), email, username, displayName, bio: bio || null, avatarKey: null,
    passwordHash: hashPassword(password), resetCode: resetCode || null,
    privacyShowOnline: true, privacyReadReceipts: true, usernameChangedAt: null,
    createdAt: now(), lastSeenAt: null, blocked: new Set(), loginFailures: [], lockedUntil: 0,
  };
  users.set(user.id, user);
  return user;
}

// ---- sessions and tokens ----
function issueTokens(session) {
  accessTokens.delete(session.accessToken);
  refreshTokens.delete(session.refreshToken);
  session.accessToken = token('at_');
  session.accessExp = Date.now() + config.accessTtl * 1000;
  session.refreshToken = token('rt_');
  session.refreshExp = Date.now() + config.refreshTtl * 1000;
  accessTokens.set(session.accessToken, session.id);
  refreshTokens.set(session.refreshToken, session.id);
}

// "1 HP aktif": a new session revokes every other live session of the account.
function createSession(user, device) {
  const d = device && typeof device === 'object' ? device : {};
  const clientDeviceId = trimmed(d.clientDeviceId) || uuid();
  const deviceKey = user.id + ':' + clientDeviceId;
  if (!devices.has(deviceKey)) devices.set(deviceKey, uuid());
  let revoked = 0;
  for (const s of sessions.values()) {
    if (s.userId !== user.id || s.revoked) continue;
    const otherDevice = s.clientDeviceId !== clientDeviceId;
    if (otherDevice) revoked++;
    revokeSession(s, otherDevice ? 'logged_in_other_device' : null);
  }
  const session = {
    id: uuid(), userId: user.id, deviceId: devices.get(deviceKey), clientDeviceId,
    deviceName: trimmed(d.deviceName) || 'Perangkat', platform: trimmed(d.platform) || 'ANDROID',
    appVersion: trimmed(d.appVersion) || '1.0.0', pushToken: null, revoked: null, createdAt: now(),
  };
  sessions.set(session.id, session);
  issueTokens(session);
  return { session, revoked };
}

// Access tokens of a revoked session stay known, so their holders learn it was revoked.
function revokeSession(session, reason) {
  session.revoked = reason || 'logged_out';
  refreshTokens.delete(session.refreshToken);
  for (const socket of sockets.get(session.userId) || []) {
    if (socket.data.sessionId !== session.id) continue;
    if (reason) socket.emit('session.revoked', { reason });
    socket.disconnect();
  }
}

function authenticate(accessToken) {
  const session = sessions.get(accessTokens.get(accessToken));
  if (session?.revoked) fail(401, 'SESSION_REVOKED_OR_EXPIRED', 'Sesi telah dicabut atau berakhir.');
  if (!session || session.accessExp < Date.now()) {
    fail(401, 'ACCESS_TOKEN_INVALID_OR_EXPIRED', 'Token akses tidak valid atau kedaluwarsa.');
  }
  return { session, user: users.get(session.userId) };
}

const sessionDto = (s) => ({
  id: s.id, deviceId: s.deviceId, userId: s.userId, accessToken: s.accessToken,
  accessTokenExpiresInSeconds: config.accessTtl, expiresAt: new Date(s.accessExp).toISOString(),
  refreshToken: s.refreshToken, refreshTokenExpiresAt: new Date(s.refreshExp).toISOString(),
});
const deviceDto = (s) => ({ id: s.deviceId, name: s.deviceName, platform: s.platform, sessionId: s.id });

// ---- blobs behind signed URLs on this server ----
const sign = (method, key, exp) => crypto.createHmac('sha256', secret).update(`${method} ${key} ${exp}`).digest('base64url');
function blobUrl(method, key, ttlSeconds) {
  const exp = Math.floor(Date.now() / 1000) + ttlSeconds;
  return `${config.origin}/blob/${encodeURIComponent(key)}?exp=${exp}&sig=${sign(method, key, exp)}`;
}
const signatureValid = (method, key, exp, sig) =>
  Number(exp) * 1000 >= Date.now() && typeof sig === 'string' && sig === sign(method, key, exp);

function grantUpload(kind, userId, mimeType, byteSize, extra = {}) {
  const key = `${kind}-${uuid()}`;
  grants.set(key, { key, kind, userId, mimeType, byteSize, ...extra });
  return { key, uploadUrl: blobUrl('PUT', key, 600), method: 'PUT', requiredHeaders: { 'Content-Type': mimeType }, expiresInSeconds: 600 };
}
const avatarUrl = (key) => (key && blobs.has(key) ? blobUrl('GET', key, 900) : null);

// ---- people ----
const isOnline = (userId) => (sockets.get(userId)?.size || 0) > 0;
const showsOnline = (user, viewerId) => user.id === viewerId || user.privacyShowOnline;

function selfUserDto(u) {
  return {
    id: u.id, email: u.email, username: u.username, displayName: u.displayName,
    avatarKey: u.avatarKey, avatarUrl: avatarUrl(u.avatarKey), bio: u.bio,
    privacyShowOnline: u.privacyShowOnline, privacyReadReceipts: u.privacyReadReceipts,
    usernameChangedAt: u.usernameChangedAt, createdAt: u.createdAt,
  };
}
function peerDto(u, viewerId) {
  const visible = showsOnline(u, viewerId);
  return {
    id: u.id, username: u.username, displayName: u.displayName, avatarKey: u.avatarKey,
    avatarUrl: avatarUrl(u.avatarKey), bio: u.bio, status: 'ACTIVE',
    isOnline: visible && isOnline(u.id), lastSeenAt: visible ? u.lastSeenAt : null,
  };
}
const directoryMemberDto = (u, viewer) => ({ ...peerDto(u, viewer.id), isBlockedByMe: viewer.blocked.has(u.id) });

// ---- conversations ----
function createConversation(type, memberRoles, fields = {}) {
  const at = now();
  const conv = {
    id: uuid(), type, createdAt: at, lastActivityAt: at, title: null, description: null,
    avatarKey: null, createdById: null, lastSequence: 0, messages: [], byClientId: new Map(),
    members: new Map(), ...fields,
  };
  for (const [userId, role] of memberRoles) addMember(conv, userId, role);
  conversations.set(conv.id, conv);
  return conv;
}
function addMember(conv, userId, role = 'MEMBER') {
  conv.members.set(userId, {
    role, joinedAt: now(), delivered: conv.lastSequence, read: conv.lastSequence, isPinned: false, mutedUntil: null,
  });
}
const findDirect = (a, b) => [...conversations.values()].find(
  (c) => c.type === 'DIRECT' && c.members.has(a) && c.members.has(b));
const directPeerId = (conv, viewerId) => [...conv.members.keys()].find((id) => id !== viewerId) || viewerId;

function conversationFor(id, userId) {
  const conv = conversations.get(id);
  if (!conv) fail(404, 'CONVERSATION_NOT_FOUND', 'Percakapan tidak ditemukan.');
  if (!conv.members.has(userId)) fail(403, 'NOT_A_MEMBER', 'Anda bukan anggota percakapan ini.');
  return conv;
}
function messagingBlocked(conv) {
  if (conv.type !== 'DIRECT') return false;
  const [a, b] = [...conv.members.keys()].map((id) => users.get(id));
  return !!(a && b && (a.blocked.has(b.id) || b.blocked.has(a.id)));
}
// A member who hides read receipts shows others no read progress.
const visibleRead = (conv, memberId, viewerId) =>
  memberId === viewerId || users.get(memberId)?.privacyReadReceipts ? conv.members.get(memberId).read : 0;

function syncState(conv, viewerId) {
  const me = conv.members.get(viewerId) || { delivered: 0, read: 0 };
  const others = [...conv.members.keys()].filter((id) => id !== viewerId);
  const minOf = (f) => (others.length ? Math.min(...others.map(f)) : 0);
  return {
    lastSequence: conv.lastSequence, myLastDeliveredSequence: me.delivered, myLastReadSequence: me.read,
    peerLastDeliveredSequence: minOf((id) => conv.members.get(id).delivered),
    peerLastReadSequence: minOf((id) => visibleRead(conv, id, viewerId)),
  };
}
function groupDto(conv, viewerId) {
  if (conv.type !== 'GROUP') return null;
  const members = [...conv.members].map(([userId, m]) => {
    const u = users.get(userId), visible = showsOnline(u, viewerId);
    return {
      userId, username: u.username, displayName: u.displayName, avatarKey: u.avatarKey,
      avatarUrl: avatarUrl(u.avatarKey), role: m.role, isOnline: visible && isOnline(userId),
      lastSeenAt: visible ? u.lastSeenAt : null, lastDeliveredSequence: m.delivered,
      lastReadSequence: visibleRead(conv, userId, viewerId), joinedAt: m.joinedAt,
    };
  });
  return {
    title: conv.title, description: conv.description, avatarKey: conv.avatarKey,
    avatarUrl: avatarUrl(conv.avatarKey), createdById: conv.createdById,
    myRole: conv.members.get(viewerId)?.role || 'MEMBER', memberCount: members.length,
    onlineCount: members.filter((m) => m.isOnline).length, members,
  };
}
// ConversationItemDto.peer is required even for groups: a group gets a placeholder built from itself.
function peerOf(conv, viewerId) {
  if (conv.type === 'DIRECT') return peerDto(users.get(directPeerId(conv, viewerId)), viewerId);
  return {
    id: conv.id, username: 'group', displayName: conv.title, avatarKey: conv.avatarKey,
    avatarUrl: avatarUrl(conv.avatarKey), bio: conv.description, status: 'ACTIVE', isOnline: false, lastSeenAt: null,
  };
}
function conversationDto(conv, viewerId) {
  const me = conv.members.get(viewerId) || { read: conv.lastSequence, isPinned: false, mutedUntil: null };
  const viewer = users.get(viewerId);
  const last = conv.messages[conv.messages.length - 1];
  return {
    id: conv.id, type: conv.type, lastActivityAt: conv.lastActivityAt, createdAt: conv.createdAt,
    isPinned: me.isPinned, mutedUntil: me.mutedUntil,
    unreadCount: conv.messages.filter((m) => m.sequence > me.read && m.senderId !== viewerId && !m.isDeleted).length,
    ...syncState(conv, viewerId),
    isBlockedByMe: conv.type === 'DIRECT' && viewer.blocked.has(directPeerId(conv, viewerId)),
    isMessagingBlocked: messagingBlocked(conv) || !conv.members.has(viewerId),
    peer: peerOf(conv, viewerId), group: groupDto(conv, viewerId), lastMessage: last ? messageDto(last) : null,
  };
}

// ---- messages ----
function attachmentDto(a) {
  return a && { id: a.id, mimeType: a.mimeType, fileName: a.fileName, byteSize: a.byteSize, width: a.width, height: a.height, durationMs: a.durationMs };
}
function messageDto(m) {
  const s = users.get(m.senderId), r = m.replyToMessageId && messagesById.get(m.replyToMessageId);
  return {
    id: m.id, conversationId: m.conversationId, senderId: m.senderId,
    senderDisplayName: s?.displayName ?? null, senderUsername: s?.username ?? null,
    senderAvatarKey: s?.avatarKey ?? null, senderAvatarUrl: avatarUrl(s?.avatarKey),
    clientMessageId: m.clientMessageId, sequence: m.sequence, type: m.type, body: m.body,
    attachmentId: m.attachmentId, attachment: attachmentDto(m.attachment), replyToMessageId: m.replyToMessageId,
    replyTo: r ? {
      id: r.id, senderId: r.senderId, senderDisplayName: users.get(r.senderId)?.displayName ?? null, type: r.type,
      body: r.body, fileName: r.attachment?.fileName ?? null, isDeleted: r.isDeleted,
    } : null,
    isDeleted: m.isDeleted, deletedAt: m.deletedAt, createdAt: m.createdAt, updatedAt: m.updatedAt,
  };
}

// ---- realtime fan-out (sockets are registered by realtime.js) ----
function emitToUser(userId, event, payload) {
  for (const socket of sockets.get(userId) || []) socket.emit(event, typeof payload === 'function' ? payload(userId) : payload);
}
function emitToMembers(conv, event, payload, exceptUserId) {
  for (const userId of conv.members.keys()) if (userId !== exceptUserId) emitToUser(userId, event, payload);
}
function conversationUpdated(conv, userIds = conv.members.keys()) {
  const last = conv.messages[conv.messages.length - 1];
  for (const userId of userIds) {
    emitToUser(userId, 'conversation.updated', {
      conversationId: conv.id, lastSequence: conv.lastSequence, lastMessage: last ? messageDto(last) : null,
      conversation: conversationDto(conv, userId),
    });
  }
}
// Max-merges a member's delivered/read sequences (HTTP /receipts and the socket's receipt.read).
function updateReceipts(user, conversationId, body) {
  const conv = conversationFor(conversationId, user.id);
  const m = conv.members.get(user.id);
  const clamp = (v) => Math.min(Math.max(0, Number(v) || 0), conv.lastSequence);
  const read = Math.max(m.read, clamp(body.readUpToSequence ?? body.readUpToSequenceNo));
  const delivered = Math.max(m.delivered, read, clamp(body.deliveredUpToSequence ?? body.deliveredUpToSequenceNo));
  const before = { ...m };
  Object.assign(m, { read, delivered });
  // A member who hides read receipts shows the others delivery only.
  const shown = (r, viewerId) => (viewerId === user.id || user.privacyReadReceipts ? r : 0);
  for (const userId of conv.members.keys()) {
    const readNow = shown(read, userId), readGrew = readNow > shown(before.read, userId);
    if (!readGrew && delivered === before.delivered) continue;
    emitToUser(userId, 'receipt.updated', {
      conversationId: conv.id, userId: user.id, deliveredSequence: delivered, readSequence: readNow,
      type: readGrew ? 'read' : 'delivered', messageId: conv.messages[(readGrew ? read : delivered) - 1]?.id ?? null, at: now(),
    });
  }
  return { conversationId: conv.id, deliveredSequence: delivered, readSequence: read };
}
function presenceChanged(user) {
  const online = isOnline(user.id);
  const payload = { userId: user.id, isOnline: online, status: online ? 'online' : 'offline', lastSeenAt: user.lastSeenAt, at: now() };
  if (!user.privacyShowOnline) Object.assign(payload, { isOnline: false, status: 'offline', lastSeenAt: null });
  for (const userId of sockets.keys()) if (userId !== user.id) emitToUser(userId, 'presence.updated', payload);
}

module.exports = {
  config, users, sessions, refreshTokens, conversations, messagesById, attachments, grants, blobs, sockets,
  HttpError, fail, uuid, now, trimmed, createUser, passwordMatches, findUserByEmail, checkUsername, hashPassword,
  createSession, revokeSession, issueTokens, authenticate, sessionDto, deviceDto, blobUrl, signatureValid,
  grantUpload, avatarUrl, selfUserDto, peerDto, directoryMemberDto, createConversation, addMember, findDirect,
  directPeerId, conversationFor, messagingBlocked, syncState, groupDto, peerOf, conversationDto, messageDto,
  emitToUser, emitToMembers, conversationUpdated, updateReceipts, presenceChanged, isOnline,
};
