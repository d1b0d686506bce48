package app.data;

import app.chat.event.HttpError;
import app.chat.event.NetworkError;
import app.chat.event.Success;
import app.lorsarel.privatechat.core.model.ApiErrorDetail;
import app.lorsarel.privatechat.core.model.ApiErrorEnvelope;
import app.lorsarel.privatechat.core.model.AvatarUploadAuthResponse;
import app.lorsarel.privatechat.core.model.SendMessageResponse;
import app.lorsarel.privatechat.core.model.SimpleUpdatedResponse;
import app.lorsarel.privatechat.core.model.SingleConversationEnvelope;
import app.lorsarel.privatechat.core.model.UpdateReceiptsResponse;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.List;

import kotlinx.serialization.KSerializer;

public final class ApiRequestCoroutine extends e6.j_2 implements l6.e_2 {
	public Object scope;
	// Selects the HTTP method and the response type decoded on success.
	public final int variant;
	public final ApiClient client;
	public final String path;
	public final String body;

	public ApiRequestCoroutine(ApiClient client, String path, String body,
			c6.d_2 completion, int variant) {
		super(2, completion);
		this.variant = variant;
		this.client = client;
		this.path = path;
		this.body = body;
	}

	private Object patchConversation(Object result) {
		w6.x_2 scope = (w6.x_2)this.scope;
		y5.a_2.e(result);
		ApiClient client = this.client;
		k7.c_2 json = client.json;
		androidx.lifecycle.m0_2 builder = MiscUtils.newRequestBuilder(MiscUtils.concatTwoStrings(client.sessionStore.baseUrl(), path));
		n7.t_2 mediaType = ApiClient.jsonMediaType;
		builder.q("PATCH", v7.l_2.K(body, mediaType));
		Object result2;
		try {
			n7.v_2 httpClient = client.apiConfig.httpClient;
			n7.x_2 request = builder.h();
			httpClient.getClass();
			n7.b0_2 response = new r7.h_2(httpClient, request, false).f();
			try {
				n7.d0_2 responseBody = response.j;
				String responseBodyText = responseBody != null ? responseBody.l() : null;
				if (responseBodyText == null) {
					responseBodyText = "";
				}

				if (response.c()) {
					json.getClass();
					Object envelope = json.a(responseBodyText, (KSerializer)SingleConversationEnvelope.Companion.serializer());
					result2 = new Success(envelope);
				} else {
					String retryAfterHeader = n7.b0_2.a("Retry-After", response);
					Integer retryAfterSeconds = retryAfterHeader != null ? t6.p_2.z(retryAfterHeader) : null;
					// An unparsable error body leaves no detail; HTTP status values are used instead.
					Object parsedError;
					try {
						json.getClass();
						parsedError = ((ApiErrorEnvelope)json.a(responseBodyText, (KSerializer)ApiErrorEnvelope.Companion.serializer())).error;
					} catch (Throwable parseFailure) {
						parsedError = new y5.j_2(parseFailure);
					}
					ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof y5.j_2) ? parsedError : null);
					int statusCode = response.g;
					String errorCode = (errorDetail != null ? errorDetail.code : null) != null ? errorDetail.code : "HTTP_" + statusCode;
					String message = (errorDetail != null ? errorDetail.message : null) != null ? errorDetail.message : "Permintaan gagal (" + response.g + ").";
					List details = (errorDetail != null ? errorDetail.details : null) != null ? errorDetail.details : z5.r_2.d;
					result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.retryAfterSeconds != null ? errorDetail.retryAfterSeconds : retryAfterSeconds);
				}
			} catch (Throwable failure) {
				try {
					throw failure;
				} catch (Throwable rethrown) {
					n1.c_2.h(response, failure);
					throw rethrown;
				}
			}

			response.close();
			return result2;
		} catch (SocketTimeoutException timeout) {
			result2 = new NetworkError("Koneksi ke server timeout.", true);
		} catch (InterruptedIOException interrupted) {
			result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
		} catch (IOException ioError) {
			result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
		}

		return result2;
	}

	private Object postReceipts(Object result) {
		w6.x_2 scope = (w6.x_2)this.scope;
		y5.a_2.e(result);
		ApiClient client = this.client;
		k7.c_2 json = client.json;
		androidx.lifecycle.m0_2 builder = MiscUtils.newRequestBuilder(MiscUtils.concatTwoStrings(client.sessionStore.baseUrl(), path));
		n7.t_2 mediaType = ApiClient.jsonMediaType;
		builder.q("POST", v7.l_2.K(body, mediaType));
		Object result2;
		try {
			n7.v_2 httpClient = client.apiConfig.httpClient;
			n7.x_2 request = builder.h();
			httpClient.getClass();
			n7.b0_2 response = new r7.h_2(httpClient, request, false).f();
			try {
				n7.d0_2 responseBody = response.j;
				String responseBodyText = responseBody != null ? responseBody.l() : null;
				if (responseBodyText == null) {
					responseBodyText = "";
				}

				if (response.c()) {
					json.getClass();
					Object envelope = json.a(responseBodyText, (KSerializer)UpdateReceiptsResponse.Companion.serializer());
					result2 = new Success(envelope);
				} else {
					String retryAfterHeader = n7.b0_2.a("Retry-After", response);
					Integer retryAfterSeconds = retryAfterHeader != null ? t6.p_2.z(retryAfterHeader) : null;
					Object parsedError;
					try {
						json.getClass();
						parsedError = ((ApiErrorEnvelope)json.a(responseBodyText, (KSerializer)ApiErrorEnvelope.Companion.serializer())).error;
					} catch (Throwable parseFailure) {
						parsedError = new y5.j_2(parseFailure);
					}
					ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof y5.j_2) ? parsedError : null);
					int statusCode = response.g;
					String errorCode = (errorDetail != null ? errorDetail.code : null) != null ? errorDetail.code : "HTTP_" + statusCode;
					String message = (errorDetail != null ? errorDetail.message : null) != null ? errorDetail.message : "Permintaan gagal (" + response.g + ").";
					List details = (errorDetail != null ? errorDetail.details : null) != null ? errorDetail.details : z5.r_2.d;
					result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.retryAfterSeconds != null ? errorDetail.retryAfterSeconds : retryAfterSeconds);
				}
			} catch (Throwable failure) {
				try {
					throw failure;
				} catch (Throwable rethrown) {
					n1.c_2.h(response, failure);
					throw rethrown;
				}
			}

			response.close();
			return result2;
		} catch (SocketTimeoutException timeout) {
			result2 = new NetworkError("Koneksi ke server timeout.", true);
		} catch (InterruptedIOException interrupted) {
			result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
		} catch (IOException ioError) {
			result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
		}

		return result2;
	}

	private Object postMessage(Object result) {
		w6.x_2 scope = (w6.x_2)this.scope;
		y5.a_2.e(result);
		ApiClient client = this.client;
		k7.c_2 json = client.json;
		androidx.lifecycle.m0_2 builder = MiscUtils.newRequestBuilder(MiscUtils.concatTwoStrings(client.sessionStore.baseUrl(), path));
		n7.t_2 mediaType = ApiClient.jsonMediaType;
		builder.q("POST", v7.l_2.K(body, mediaType));
		Object result2;
		try {
			n7.v_2 httpClient = client.apiConfig.httpClient;
			n7.x_2 request = builder.h();
			httpClient.getClass();
			n7.b0_2 response = new r7.h_2(httpClient, request, false).f();
			try {
				n7.d0_2 responseBody = response.j;
				String responseBodyText = responseBody != null ? responseBody.l() : null;
				if (responseBodyText == null) {
					responseBodyText = "";
				}

				if (response.c()) {
					json.getClass();
					Object envelope = json.a(responseBodyText, (KSerializer)SendMessageResponse.Companion.serializer());
					result2 = new Success(envelope);
				} else {
					String retryAfterHeader = n7.b0_2.a("Retry-After", response);
					Integer retryAfterSeconds = retryAfterHeader != null ? t6.p_2.z(retryAfterHeader) : null;
					Object parsedError;
					try {
						json.getClass();
						parsedError = ((ApiErrorEnvelope)json.a(responseBodyText, (KSerializer)ApiErrorEnvelope.Companion.serializer())).error;
					} catch (Throwable parseFailure) {
						parsedError = new y5.j_2(parseFailure);
					}
					ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof y5.j_2) ? parsedError : null);
					int statusCode = response.g;
					String errorCode = (errorDetail != null ? errorDetail.code : null) != null ? errorDetail.code : "HTTP_" + statusCode;
					String message = (errorDetail != null ? errorDetail.message : null) != null ? errorDetail.message : "Permintaan gagal (" + response.g + ").";
					List details = (errorDetail != null ? errorDetail.details : null) != null ? errorDetail.details : z5.r_2.d;
					result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.retryAfterSeconds != null ? errorDetail.retryAfterSeconds : retryAfterSeconds);
				}
			} catch (Throwable failure) {
				try {
					throw failure;
				} catch (Throwable rethrown) {
					n1.c_2.h(response, failure);
					throw rethrown;
				}
			}

			response.close();
			return result2;
		} catch (SocketTimeoutException timeout) {
			result2 = new NetworkError("Koneksi ke server timeout.", true);
		} catch (InterruptedIOException interrupted) {
			result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
		} catch (IOException ioError) {
			result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
		}

		return result2;
	}

	private Object postAvatarUploadAuth(Object result) {
		w6.x_2 scope = (w6.x_2)this.scope;
		y5.a_2.e(result);
		ApiClient client = this.client;
		k7.c_2 json = client.json;
		androidx.lifecycle.m0_2 builder = MiscUtils.newRequestBuilder(MiscUtils.concatTwoStrings(client.sessionStore.baseUrl(), path));
		n7.t_2 mediaType = ApiClient.jsonMediaType;
		builder.q("POST", v7.l_2.K(body, mediaType));
		Object result2;
		try {
			n7.v_2 httpClient = client.apiConfig.httpClient;
			n7.x_2 request = builder.h();
			httpClient.getClass();
			n7.b0_2 response = new r7.h_2(httpClient, request, false).f();
			try {
				n7.d0_2 responseBody = response.j;
				String responseBodyText = responseBody != null ? responseBody.l() : null;
				if (responseBodyText == null) {
					responseBodyText = "";
				}

				if (response.c()) {
					json.getClass();
					Object envelope = json.a(responseBodyText, (KSerializer)AvatarUploadAuthResponse.Companion.serializer());
					result2 = new Success(envelope);
				} else {
					String retryAfterHeader = n7.b0_2.a("Retry-After", response);
					Integer retryAfterSeconds = retryAfterHeader != null ? t6.p_2.z(retryAfterHeader) : null;
					Object parsedError;
					try {
						json.getClass();
						parsedError = ((ApiErrorEnvelope)json.a(responseBodyText, (KSerializer)ApiErrorEnvelope.Companion.serializer())).error;
					} catch (Throwable parseFailure) {
						parsedError = new y5.j_2(parseFailure);
					}
					ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof y5.j_2) ? parsedError : null);
					int statusCode = response.g;
					String errorCode = (errorDetail != null ? errorDetail.code : null) != null ? errorDetail.code : "HTTP_" + statusCode;
					String message = (errorDetail != null ? errorDetail.message : null) != null ? errorDetail.message : "Permintaan gagal (" + response.g + ").";
					List details = (errorDetail != null ? errorDetail.details : null) != null ? errorDetail.details : z5.r_2.d;
					result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.retryAfterSeconds != null ? errorDetail.retryAfterSeconds : retryAfterSeconds);
				}
			} catch (Throwable failure) {
				try {
					throw failure;
				} catch (Throwable rethrown) {
					n1.c_2.h(response, failure);
					throw rethrown;
				}
			}

			response.close();
			return result2;
		} catch (SocketTimeoutException timeout) {
			result2 = new NetworkError("Koneksi ke server timeout.", true);
		} catch (InterruptedIOException interrupted) {
			result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
		} catch (IOException ioError) {
			result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
		}

		return result2;
	}

	@Override
	public final Object e(Object p1, Object p2) {
		int variant = this.variant;
		w6.x_2 scope = (w6.x_2)p1;
		c6.d_2 completion = (c6.d_2)p2;
		switch(variant) {
			case 0:
				return ((ApiRequestCoroutine)this.j(completion, scope)).l(y5.w_2.a);
			case 1:
				return ((ApiRequestCoroutine)this.j(completion, scope)).l(y5.w_2.a);
			case 2:
				return ((ApiRequestCoroutine)this.j(completion, scope)).l(y5.w_2.a);
			case 3:
				return ((ApiRequestCoroutine)this.j(completion, scope)).l(y5.w_2.a);
			case 4:
				return ((ApiRequestCoroutine)this.j(completion, scope)).l(y5.w_2.a);
			case 5:
				return ((ApiRequestCoroutine)this.j(completion, scope)).l(y5.w_2.a);
			case 6:
				return ((ApiRequestCoroutine)this.j(completion, scope)).l(y5.w_2.a);
			case 7:
				return ((ApiRequestCoroutine)this.j(completion, scope)).l(y5.w_2.a);
			default:
				return ((ApiRequestCoroutine)this.j(completion, scope)).l(y5.w_2.a);
		}
	}

	@Override
	public final c6.d_2 j(c6.d_2 completion, Object value) {
		switch(this.variant) {
			case 0: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 0);
				coroutine.scope = value;
				return coroutine;
			}
			case 1: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 1);
				coroutine.scope = value;
				return coroutine;
			}
			case 2: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 2);
				coroutine.scope = value;
				return coroutine;
			}
			case 3: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 3);
				coroutine.scope = value;
				return coroutine;
			}
			case 4: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 4);
				coroutine.scope = value;
				return coroutine;
			}
			case 5: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 5);
				coroutine.scope = value;
				return coroutine;
			}
			case 6: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 6);
				coroutine.scope = value;
				return coroutine;
			}
			case 7: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 7);
				coroutine.scope = value;
				return coroutine;
			}
			default: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 8);
				coroutine.scope = value;
				return coroutine;
			}
		}
	}

	@Override
	public final Object l(Object result) {
		switch(this.variant) {
			case 0:
				w6.x_2 scope = (w6.x_2)this.scope;
				y5.a_2.e(result);
				ApiClient client = this.client;
				k7.c_2 json = client.json;
				androidx.lifecycle.m0_2 builder = MiscUtils.newRequestBuilder(MiscUtils.concatTwoStrings(client.sessionStore.baseUrl(), path));
				n7.t_2 mediaType = ApiClient.jsonMediaType;
				builder.q("POST", v7.l_2.K(body, mediaType));
				Object result2;
				try {
					n7.v_2 httpClient = client.apiConfig.httpClient;
					n7.x_2 request = builder.h();
					httpClient.getClass();
					n7.b0_2 response = new r7.h_2(httpClient, request, false).f();
					try {
						n7.d0_2 responseBody = response.j;
						String responseBodyText = responseBody != null ? responseBody.l() : null;
						if (responseBodyText == null) {
							responseBodyText = "";
						}

						if (response.c()) {
							json.getClass();
							Object envelope = json.a(responseBodyText, (KSerializer)SingleConversationEnvelope.Companion.serializer());
							result2 = new Success(envelope);
						} else {
							String retryAfterHeader = n7.b0_2.a("Retry-After", response);
							Integer retryAfterSeconds = retryAfterHeader != null ? t6.p_2.z(retryAfterHeader) : null;
							Object parsedError;
							try {
								json.getClass();
								parsedError = ((ApiErrorEnvelope)json.a(responseBodyText, (KSerializer)ApiErrorEnvelope.Companion.serializer())).error;
							} catch (Throwable parseFailure) {
								parsedError = new y5.j_2(parseFailure);
							}
							ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof y5.j_2) ? parsedError : null);
							int statusCode = response.g;
							String errorCode = (errorDetail != null ? errorDetail.code : null) != null ? errorDetail.code : "HTTP_" + statusCode;
							String message = (errorDetail != null ? errorDetail.message : null) != null ? errorDetail.message : "Permintaan gagal (" + response.g + ").";
							List details = (errorDetail != null ? errorDetail.details : null) != null ? errorDetail.details : z5.r_2.d;
							result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.retryAfterSeconds != null ? errorDetail.retryAfterSeconds : retryAfterSeconds);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							n1.c_2.h(response, failure);
							throw rethrown;
						}
					}

					response.close();
					return result2;
				} catch (SocketTimeoutException timeout) {
					result2 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result2;
			case 1:
				w6.x_2 scope2 = (w6.x_2)this.scope;
				y5.a_2.e(result);
				ApiClient client2 = this.client;
				k7.c_2 json2 = client2.json;
				androidx.lifecycle.m0_2 builder2 = MiscUtils.newRequestBuilder(MiscUtils.concatTwoStrings(client2.sessionStore.baseUrl(), path));
				n7.t_2 mediaType2 = ApiClient.jsonMediaType;
				builder2.q("POST", v7.l_2.K(body, mediaType2));
				Object result3;
				try {
					n7.v_2 httpClient2 = client2.apiConfig.httpClient;
					n7.x_2 request2 = builder2.h();
					httpClient2.getClass();
					n7.b0_2 response2 = new r7.h_2(httpClient2, request2, false).f();
					try {
						n7.d0_2 responseBody2 = response2.j;
						String responseBodyText2 = responseBody2 != null ? responseBody2.l() : null;
						if (responseBodyText2 == null) {
							responseBodyText2 = "";
						}

						if (response2.c()) {
							json2.getClass();
							Object envelope2 = json2.a(responseBodyText2, (KSerializer)SendMessageResponse.Companion.serializer());
							result3 = new Success(envelope2);
						} else {
							String retryAfterHeader2 = n7.b0_2.a("Retry-After", response2);
							Integer retryAfterSeconds2 = retryAfterHeader2 != null ? t6.p_2.z(retryAfterHeader2) : null;
							Object parsedError2;
							try {
								json2.getClass();
								parsedError2 = ((ApiErrorEnvelope)json2.a(responseBodyText2, (KSerializer)ApiErrorEnvelope.Companion.serializer())).error;
							} catch (Throwable parseFailure) {
								parsedError2 = new y5.j_2(parseFailure);
							}
							ApiErrorDetail errorDetail2 = (ApiErrorDetail)(!(parsedError2 instanceof y5.j_2) ? parsedError2 : null);
							int statusCode2 = response2.g;
							String errorCode2 = (errorDetail2 != null ? errorDetail2.code : null) != null ? errorDetail2.code : "HTTP_" + statusCode2;
							String message2 = (errorDetail2 != null ? errorDetail2.message : null) != null ? errorDetail2.message : "Permintaan gagal (" + response2.g + ").";
							List details2 = (errorDetail2 != null ? errorDetail2.details : null) != null ? errorDetail2.details : z5.r_2.d;
							result3 = new HttpError(statusCode2, errorCode2, message2, details2, errorDetail2 != null && errorDetail2.retryAfterSeconds != null ? errorDetail2.retryAfterSeconds : retryAfterSeconds2);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							n1.c_2.h(response2, failure);
							throw rethrown;
						}
					}

					response2.close();
					return result3;
				} catch (SocketTimeoutException timeout) {
					result3 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result3 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					result3 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result3;
			case 2:
				w6.x_2 scope3 = (w6.x_2)this.scope;
				y5.a_2.e(result);
				ApiClient client3 = this.client;
				k7.c_2 json3 = client3.json;
				androidx.lifecycle.m0_2 builder3 = MiscUtils.newRequestBuilder(MiscUtils.concatTwoStrings(client3.sessionStore.baseUrl(), path));
				n7.t_2 mediaType3 = ApiClient.jsonMediaType;
				builder3.q("PATCH", v7.l_2.K(body, mediaType3));
				Object result4;
				try {
					n7.v_2 httpClient3 = client3.apiConfig.httpClient;
					n7.x_2 request3 = builder3.h();
					httpClient3.getClass();
					n7.b0_2 response3 = new r7.h_2(httpClient3, request3, false).f();
					try {
						n7.d0_2 responseBody3 = response3.j;
						String responseBodyText3 = responseBody3 != null ? responseBody3.l() : null;
						if (responseBodyText3 == null) {
							responseBodyText3 = "";
						}

						if (response3.c()) {
							json3.getClass();
							Object envelope3 = json3.a(responseBodyText3, (KSerializer)SimpleUpdatedResponse.Companion.serializer());
							result4 = new Success(envelope3);
						} else {
							String retryAfterHeader3 = n7.b0_2.a("Retry-After", response3);
							Integer retryAfterSeconds3 = retryAfterHeader3 != null ? t6.p_2.z(retryAfterHeader3) : null;
							Object parsedError3;
							try {
								json3.getClass();
								parsedError3 = ((ApiErrorEnvelope)json3.a(responseBodyText3, (KSerializer)ApiErrorEnvelope.Companion.serializer())).error;
							} catch (Throwable parseFailure) {
								parsedError3 = new y5.j_2(parseFailure);
							}
							ApiErrorDetail errorDetail3 = (ApiErrorDetail)(!(parsedError3 instanceof y5.j_2) ? parsedError3 : null);
							int statusCode3 = response3.g;
							String errorCode3 = (errorDetail3 != null ? errorDetail3.code : null) != null ? errorDetail3.code : "HTTP_" + statusCode3;
							String message3 = (errorDetail3 != null ? errorDetail3.message : null) != null ? errorDetail3.message : "Permintaan gagal (" + response3.g + ").";
							List details3 = (errorDetail3 != null ? errorDetail3.details : null) != null ? errorDetail3.details : z5.r_2.d;
							result4 = new HttpError(statusCode3, errorCode3, message3, details3, errorDetail3 != null && errorDetail3.retryAfterSeconds != null ? errorDetail3.retryAfterSeconds : retryAfterSeconds3);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							n1.c_2.h(response3, failure);
							throw rethrown;
						}
					}

					response3.close();
					return result4;
				} catch (SocketTimeoutException timeout) {
					result4 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result4 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					result4 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result4;
			case 3:
				w6.x_2 scope4 = (w6.x_2)this.scope;
				y5.a_2.e(result);
				ApiClient client4 = this.client;
				k7.c_2 json4 = client4.json;
				androidx.lifecycle.m0_2 builder4 = MiscUtils.newRequestBuilder(MiscUtils.concatTwoStrings(client4.sessionStore.baseUrl(), path));
				n7.t_2 mediaType4 = ApiClient.jsonMediaType;
				builder4.q("PATCH", v7.l_2.K(body, mediaType4));
				Object result5;
				try {
					n7.v_2 httpClient4 = client4.apiConfig.httpClient;
					n7.x_2 request4 = builder4.h();
					httpClient4.getClass();
					n7.b0_2 response4 = new r7.h_2(httpClient4, request4, false).f();
					try {
						n7.d0_2 responseBody4 = response4.j;
						String responseBodyText4 = responseBody4 != null ? responseBody4.l() : null;
						if (responseBodyText4 == null) {
							responseBodyText4 = "";
						}

						if (response4.c()) {
							json4.getClass();
							Object envelope4 = json4.a(responseBodyText4, (KSerializer)SingleConversationEnvelope.Companion.serializer());
							result5 = new Success(envelope4);
						} else {
							String retryAfterHeader4 = n7.b0_2.a("Retry-After", response4);
							Integer retryAfterSeconds4 = retryAfterHeader4 != null ? t6.p_2.z(retryAfterHeader4) : null;
							Object parsedError4;
							try {
								json4.getClass();
								parsedError4 = ((ApiErrorEnvelope)json4.a(responseBodyText4, (KSerializer)ApiErrorEnvelope.Companion.serializer())).error;
							} catch (Throwable parseFailure) {
								parsedError4 = new y5.j_2(parseFailure);
							}
							ApiErrorDetail errorDetail4 = (ApiErrorDetail)(!(parsedError4 instanceof y5.j_2) ? parsedError4 : null);
							int statusCode4 = response4.g;
							String errorCode4 = (errorDetail4 != null ? errorDetail4.code : null) != null ? errorDetail4.code : "HTTP_" + statusCode4;
							String message4 = (errorDetail4 != null ? errorDetail4.message : null) != null ? errorDetail4.message : "Permintaan gagal (" + response4.g + ").";
							List details4 = (errorDetail4 != null ? errorDetail4.details : null) != null ? errorDetail4.details : z5.r_2.d;
							result5 = new HttpError(statusCode4, errorCode4, message4, details4, errorDetail4 != null && errorDetail4.retryAfterSeconds != null ? errorDetail4.retryAfterSeconds : retryAfterSeconds4);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							n1.c_2.h(response4, failure);
							throw rethrown;
						}
					}

					response4.close();
					return result5;
				} catch (SocketTimeoutException timeout) {
					result5 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result5 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					result5 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result5;
			case 4:
				return this.patchConversation(result);
			case 5:
				return this.postReceipts(result);
			case 6:
				return this.postMessage(result);
			case 7:
				return this.postAvatarUploadAuth(result);
			default:
				w6.x_2 scope8 = (w6.x_2)this.scope;
				y5.a_2.e(result);
				ApiClient client8 = this.client;
				k7.c_2 json8 = client8.json;
				androidx.lifecycle.m0_2 builder8 = MiscUtils.newRequestBuilder(MiscUtils.concatTwoStrings(client8.sessionStore.baseUrl(), path));
				n7.t_2 mediaType8 = ApiClient.jsonMediaType;
				builder8.q("PUT", v7.l_2.K(body, mediaType8));
				Object result8;
				try {
					n7.v_2 httpClient8 = client8.apiConfig.httpClient;
					n7.x_2 request8 = builder8.h();
					httpClient8.getClass();
					n7.b0_2 response8 = new r7.h_2(httpClient8, request8, false).f();
					try {
						n7.d0_2 responseBody8 = response8.j;
						String responseBodyText8 = responseBody8 != null ? responseBody8.l() : null;
						if (responseBodyText8 == null) {
							responseBodyText8 = "";
						}

						if (response8.c()) {
							json8.getClass();
							Object envelope8 = json8.a(responseBodyText8, (KSerializer)SingleConversationEnvelope.Companion.serializer());
							result8 = new Success(envelope8);
						} else {
							String retryAfterHeader8 = n7.b0_2.a("Retry-After", response8);
							Integer retryAfterSeconds8 = retryAfterHeader8 != null ? t6.p_2.z(retryAfterHeader8) : null;
							Object parsedError8;
							try {
								json8.getClass();
								parsedError8 = ((ApiErrorEnvelope)json8.a(responseBodyText8, (KSerializer)ApiErrorEnvelope.Companion.serializer())).error;
							} catch (Throwable parseFailure) {
								parsedError8 = new y5.j_2(parseFailure);
							}
							ApiErrorDetail errorDetail8 = (ApiErrorDetail)(!(parsedError8 instanceof y5.j_2) ? parsedError8 : null);
							int statusCode8 = response8.g;
							String errorCode8 = (errorDetail8 != null ? errorDetail8.code : null) != null ? errorDetail8.code : "HTTP_" + statusCode8;
							String message8 = (errorDetail8 != null ? errorDetail8.message : null) != null ? errorDetail8.message : "Permintaan gagal (" + response8.g + ").";
							List details8 = (errorDetail8 != null ? errorDetail8.details : null) != null ? errorDetail8.details : z5.r_2.d;
							result8 = new HttpError(statusCode8, errorCode8, message8, details8, errorDetail8 != null && errorDetail8.retryAfterSeconds != null ? errorDetail8.retryAfterSeconds : retryAfterSeconds8);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							n1.c_2.h(response8, failure);
							throw rethrown;
						}
					}

					response8.close();
					return result8;
				} catch (SocketTimeoutException timeout) {
					result8 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result8 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					result8 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result8;
		}
	}
}
