package app.data;

import app.chat.event.HttpError;
import app.chat.event.NetworkError;
import app.chat.event.Success;
import app.lorsarel.privatechat.core.model.ApiErrorDetail;
import app.lorsarel.privatechat.core.model.ApiErrorEnvelope;
import app.lorsarel.privatechat.core.model.ConversationsListResponse;
import app.lorsarel.privatechat.core.model.ProfileEnvelope;
import app.lorsarel.privatechat.core.model.PushTokenStatusResponse;
import app.lorsarel.privatechat.core.model.WebRtcCallConfigResponse;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.List;

import kotlinx.serialization.KSerializer;

/**
 * Blok suspend untuk permintaan API; {@code caseIndex} memilih endpoint yang diminta dan hasilnya
 * berupa {@link Success}, {@link HttpError} atau {@link NetworkError}.
 */
public final class ApiCallSuspendLambda extends e6.j_2 implements l6.e_2 {

    /**
     * caseIndex 0 requests /calls/config, 1 requests /me, 2 requests /conversations, and any other
     * value requests /devices/push-token.
     */
    public ApiCallSuspendLambda(ApiClient apiClient, c6.d_2 continuation, final int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.client = apiClient;
    }

    public final int caseIndex;

    /**
     * Only j sets this, on the fresh copy. An instance built directly by the constructor leaves it
     * null.
     */
    public Object scope;

    public final ApiClient client;

    /**
     * Every branch does the same thing: build a fresh copy through j with the given scope, then
     * run its body by passing y5.w_2.a to l. caseIndex does not change the path taken here.
     */
    @Override
    public final Object e(Object scope, Object completion) {
        c6.d_2 completionFinal = (c6.d_2) completion;
        ApiCallSuspendLambda finalInvokeResult;
        switch (this.caseIndex) {
            case 0:
                finalInvokeResult = (ApiCallSuspendLambda) j(completionFinal, (w6.x_2) scope);
                break;
            case 1:
                finalInvokeResult = (ApiCallSuspendLambda) j(completionFinal, (w6.x_2) scope);
                break;
            case 2:
                finalInvokeResult = (ApiCallSuspendLambda) j(completionFinal, (w6.x_2) scope);
                break;
            default:
                finalInvokeResult = (ApiCallSuspendLambda) j(completionFinal, (w6.x_2) scope);
                break;
        }
        return finalInvokeResult.l(y5.w_2.a);
    }

    /**
     * The copy keeps the same client and caseIndex, except that any index outside 0 to 2 becomes
     * 3. l sends every such index to the push-token branch, so the endpoint stays the same.
     */
    @Override
    public final c6.d_2 j(c6.d_2 continuation, Object value) {
        Object finalCreateResult;
        switch (this.caseIndex) {
            case 0:
                ApiCallSuspendLambda createResult = new ApiCallSuspendLambda(this.client, continuation, 0);
                createResult.scope = value;
                finalCreateResult = createResult;
                break;
            case 1:
                ApiCallSuspendLambda createResult2 = new ApiCallSuspendLambda(this.client, continuation, 1);
                createResult2.scope = value;
                finalCreateResult = createResult2;
                break;
            case 2:
                ApiCallSuspendLambda createResult3 = new ApiCallSuspendLambda(this.client, continuation, 2);
                createResult3.scope = value;
                finalCreateResult = createResult3;
                break;
            default:
                ApiCallSuspendLambda createResult4 = new ApiCallSuspendLambda(this.client, continuation, 3);
                createResult4.scope = value;
                finalCreateResult = (ApiCallSuspendLambda) createResult4;
                break;
        }
        return (c6.d_2) finalCreateResult;
    }

    /**
     * Makes one HTTP call and maps the outcome. When response.c() holds, the body is decoded into
     * Success. Any other status becomes HttpError, and IOException subclasses become NetworkError.
     */
    @Override
    public final Object l(Object result) {
        Object finalSuspendResult;
        switch (this.caseIndex) {
            case 0:
                w6.x_2 scopeFinal = (w6.x_2) this.scope;
                y5.a_2.e(result);
                String baseUrl = this.client.config.baseUrl();
                String url = ApiUrls.join(baseUrl, "/calls/config");
                androidx.lifecycle.m0_2 requestBuilder = new androidx.lifecycle.m0_2();
                requestBuilder.r(url);
                requestBuilder.j();
                n7.x_2 request = requestBuilder.h();
                try {
                    n7.b0_2 response = new r7.h_2(this.client.http.client, request, false).f();
                    try {
                        n7.d0_2 responseBody = response.j;
                        // A missing body becomes an empty string, so both the success decoder and
                        // the error decoder always get a non-null input.
                        final String rawBody = responseBody != null ? responseBody.l() : null;
                        final String body = rawBody == null ? "" : rawBody;
                        if (response.c()) {
                            k7.c_2 json = this.client.json;
                            KSerializer<WebRtcCallConfigResponse> callConfigSerializer = WebRtcCallConfigResponse.Companion.serializer();
                            // Only IOException subclasses are mapped to NetworkError below. Any
                            // other throwable from decoding a success body leaves this method.
                            Object callConfig = json.a(body, callConfigSerializer);
                            finalSuspendResult = new Success(callConfig);
                        } else {
                            // The Retry-After header is only a fallback. A retryAfterSeconds
                            // present in the decoded error body replaces it further down.
                            String header = n7.b0_2.a("Retry-After", response);
                            Integer retryAfterSeconds = header != null ? t6.p_2.z(header) : null;
                            Object resultFromApiError;
                            try {
                                k7.c_2 errorJson = this.client.json;
                                KSerializer<ApiErrorEnvelope> errorSerializer = ApiErrorEnvelope.Companion.serializer();
                                Object errorEnvelope = errorJson.a(body, errorSerializer);
                                resultFromApiError = ((ApiErrorEnvelope) errorEnvelope).error;
                            } catch (Throwable parseErr) {
                                resultFromApiError = new y5.j_2(parseErr);
                            }
                            // The detail is null whenever decoding the envelope failed. Code,
                            // message, details and retry then each use their own fallback.
                            ApiErrorDetail apiError = (ApiErrorDetail) (!(resultFromApiError instanceof y5.j_2) ? resultFromApiError : null);
                            int statusCode = response.g;
                            String errorCode = apiError != null ? apiError.code : null;
                            // Example: a 503 with no decodable error gives code HTTP_503 and
                            // message "Permintaan gagal (503).".
                            if (errorCode == null) {
                                errorCode = "HTTP_" + statusCode;
                            }
                            String errorMessage = apiError != null ? apiError.message : null;
                            if (errorMessage == null) {
                                errorMessage = "Permintaan gagal (" + response.g + ").";
                            }
                            List errorDetails = apiError != null ? apiError.details : null;
                            if (errorDetails == null) {
                                errorDetails = z5.r_2.d;
                            }
                            if ((apiError != null ? apiError.retryAfterSeconds : null) != null) {
                                retryAfterSeconds = apiError.retryAfterSeconds;
                            }
                            finalSuspendResult = new HttpError(statusCode, errorCode, errorMessage, errorDetails, retryAfterSeconds);
                        }
                    } catch (Throwable bodyTx) {
                        try {
                            throw bodyTx;
                        } catch (Throwable bodyTxOuter) {
                            n1.c_2.h(response, bodyTx);
                            throw bodyTxOuter;
                        }
                    }
                    response.close();
                    return finalSuspendResult;
                } catch (SocketTimeoutException se0) {
                    finalSuspendResult = new NetworkError("Koneksi ke server timeout.", true);
                    return finalSuspendResult;
                } catch (InterruptedIOException ie0) {
                    finalSuspendResult = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                    return finalSuspendResult;
                } catch (IOException ioe0) {
                    finalSuspendResult = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                    return finalSuspendResult;
                }

            // Same flow as case 0 against /me, decoding ProfileEnvelope on success.
            case 1:
                w6.x_2 scopeFinal2 = (w6.x_2) this.scope;
                y5.a_2.e(result);
                String baseUrl2 = this.client.config.baseUrl();
                String url2 = ApiUrls.join(baseUrl2, "/me");
                androidx.lifecycle.m0_2 httpRequestBuilder = new androidx.lifecycle.m0_2();
                httpRequestBuilder.r(url2);
                httpRequestBuilder.j();
                n7.x_2 builtRequest = httpRequestBuilder.h();
                try {
                    n7.b0_2 rawResponse = new r7.h_2(this.client.http.client, builtRequest, false).f();
                    try {
                        n7.d0_2 responseBody2 = rawResponse.j;
                        final String rawBody2 = responseBody2 != null ? responseBody2.l() : null;
                        final String bodyString = rawBody2 == null ? "" : rawBody2;
                        if (rawResponse.c()) {
                            k7.c_2 jsonBody = this.client.json;
                            KSerializer<ProfileEnvelope> profileEnvelopeSerializer = ProfileEnvelope.Companion.serializer();
                            Object finalRawResponse = jsonBody.a(bodyString, profileEnvelopeSerializer);
                            finalSuspendResult = new Success(finalRawResponse);
                        } else {
                            // As in case 0, the header value is only a fallback for a
                            // retryAfterSeconds in the error body.
                            String retryAfterHeader = n7.b0_2.a("Retry-After", rawResponse);
                            Integer retryAfter = retryAfterHeader != null ? t6.p_2.z(retryAfterHeader) : null;
                            Object apiErrorAttempt;
                            try {
                                k7.c_2 tempJson = this.client.json;
                                KSerializer<ApiErrorEnvelope> apiErrorEnvelopeSerializer = ApiErrorEnvelope.Companion.serializer();
                                Object errorEnvelope = tempJson.a(bodyString, apiErrorEnvelopeSerializer);
                                apiErrorAttempt = ((ApiErrorEnvelope) errorEnvelope).error;
                            } catch (Throwable fallbackErr) {
                                apiErrorAttempt = new y5.j_2(fallbackErr);
                            }
                            // Null when the error body did not decode, so the HTTP_ code and
                            // generic message below are used.
                            ApiErrorDetail errorDetail = (ApiErrorDetail) (!(apiErrorAttempt instanceof y5.j_2) ? apiErrorAttempt : null);
                            int code = rawResponse.g;
                            String parsedCode = errorDetail != null ? errorDetail.code : null;
                            if (parsedCode == null) {
                                parsedCode = "HTTP_" + code;
                            }
                            String parsedMessage = errorDetail != null ? errorDetail.message : null;
                            if (parsedMessage == null) {
                                parsedMessage = "Permintaan gagal (" + rawResponse.g + ").";
                            }
                            List parsedDetails = errorDetail != null ? errorDetail.details : null;
                            if (parsedDetails == null) {
                                parsedDetails = z5.r_2.d;
                            }
                            if ((errorDetail != null ? errorDetail.retryAfterSeconds : null) != null) {
                                retryAfter = errorDetail.retryAfterSeconds;
                            }
                            finalSuspendResult = new HttpError(code, parsedCode, parsedMessage, parsedDetails, retryAfter);
                        }
                    } catch (Throwable innerTx) {
                        try {
                            throw innerTx;
                        } catch (Throwable outerTx) {
                            n1.c_2.h(rawResponse, innerTx);
                            throw outerTx;
                        }
                    }
                    rawResponse.close();
                    return finalSuspendResult;
                } catch (SocketTimeoutException se) {
                    finalSuspendResult = new NetworkError("Koneksi ke server timeout.", true);
                    return finalSuspendResult;
                } catch (InterruptedIOException ie) {
                    finalSuspendResult = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                    return finalSuspendResult;
                } catch (IOException ioe) {
                    finalSuspendResult = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                    return finalSuspendResult;
                }

            // Same flow as case 0 against /conversations, decoding ConversationsListResponse on
            // success.
            case 2:
                w6.x_2 scopeFinal3 = (w6.x_2) this.scope;
                y5.a_2.e(result);
                String baseUrl3 = this.client.config.baseUrl();
                String url3 = ApiUrls.join(baseUrl3, "/conversations");
                androidx.lifecycle.m0_2 httpRequestBuilder3 = new androidx.lifecycle.m0_2();
                httpRequestBuilder3.r(url3);
                httpRequestBuilder3.j();
                n7.x_2 builtRequest3 = httpRequestBuilder3.h();
                try {
                    n7.b0_2 rawResponse2 = new r7.h_2(this.client.http.client, builtRequest3, false).f();
                    try {
                        n7.d0_2 responseBody3 = rawResponse2.j;
                        final String rawBody3 = responseBody3 != null ? responseBody3.l() : null;
                        final String bodyString2 = rawBody3 == null ? "" : rawBody3;
                        if (rawResponse2.c()) {
                            k7.c_2 jsonBody2 = this.client.json;
                            KSerializer<ConversationsListResponse> serializer3 = ConversationsListResponse.Companion.serializer();
                            Object finalRawResponse2 = jsonBody2.a(bodyString2, serializer3);
                            finalSuspendResult = new Success(finalRawResponse2);
                        } else {
                            // The header value is only a fallback for a retryAfterSeconds in the
                            // error body.
                            String headerValue2 = n7.b0_2.a("Retry-After", rawResponse2);
                            Integer retrySeconds2 = headerValue2 != null ? t6.p_2.z(headerValue2) : null;
                            Object fallbackResult2;
                            try {
                                k7.c_2 tempJson2 = this.client.json;
                                KSerializer<ApiErrorEnvelope> serializer4 = ApiErrorEnvelope.Companion.serializer();
                                Object errorWrapper2 = tempJson2.a(bodyString2, serializer4);
                                fallbackResult2 = ((ApiErrorEnvelope) errorWrapper2).error;
                            } catch (Throwable fallbackErr2) {
                                fallbackResult2 = new y5.j_2(fallbackErr2);
                            }
                            ApiErrorDetail parsedDetail2 = (ApiErrorDetail) (!(fallbackResult2 instanceof y5.j_2) ? fallbackResult2 : null);
                            int finalCode = rawResponse2.g;
                            String subCode = parsedDetail2 != null ? parsedDetail2.code : null;
                            if (subCode == null) {
                                subCode = "HTTP_" + finalCode;
                            }
                            String mainMsg = parsedDetail2 != null ? parsedDetail2.message : null;
                            if (mainMsg == null) {
                                mainMsg = "Permintaan gagal (" + rawResponse2.g + ").";
                            }
                            List subDetails = parsedDetail2 != null ? parsedDetail2.details : null;
                            if (subDetails == null) {
                                subDetails = z5.r_2.d;
                            }
                            if ((parsedDetail2 != null ? parsedDetail2.retryAfterSeconds : null) != null) {
                                retrySeconds2 = parsedDetail2.retryAfterSeconds;
                            }
                            finalSuspendResult = new HttpError(finalCode, subCode, mainMsg, subDetails, retrySeconds2);
                        }
                    } catch (Throwable deepTx) {
                        try {
                            throw deepTx;
                        } catch (Throwable deepTxOuter) {
                            n1.c_2.h(rawResponse2, deepTx);
                            throw deepTxOuter;
                        }
                    }
                    rawResponse2.close();
                    return finalSuspendResult;
                } catch (SocketTimeoutException se2) {
                    finalSuspendResult = new NetworkError("Koneksi ke server timeout.", true);
                    return finalSuspendResult;
                } catch (InterruptedIOException ie2) {
                    finalSuspendResult = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                    return finalSuspendResult;
                } catch (IOException ioe2) {
                    finalSuspendResult = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                    return finalSuspendResult;
                }

            // Reached for caseIndex 3 and for any other value outside 0 to 2, including negative
            // ones.
            default:
                w6.x_2 scopeFinal4 = (w6.x_2) this.scope;
                y5.a_2.e(result);
                String baseUrl4 = this.client.config.baseUrl();
                String url4 = ApiUrls.join(baseUrl4, "/devices/push-token");
                androidx.lifecycle.m0_2 httpRequestBuilder4 = new androidx.lifecycle.m0_2();
                httpRequestBuilder4.r(url4);
                // Only this branch applies the static m0_2.i to the builder instead of calling j()
                // on it, so its request differs from the other three. Keep that difference if the
                // branches are merged.
                androidx.lifecycle.m0_2.i(httpRequestBuilder4);
                n7.x_2 builtRequest4 = httpRequestBuilder4.h();
                try {
                    n7.b0_2 rawResponse3 = new r7.h_2(this.client.http.client, builtRequest4, false).f();
                    try {
                        n7.d0_2 responseBody4 = rawResponse3.j;
                        final String rawBody4 = responseBody4 != null ? responseBody4.l() : null;
                        final String bodyString3 = rawBody4 == null ? "" : rawBody4;
                        // Success decodes PushTokenStatusResponse. Errors follow the same mapping
                        // as case 0.
                        if (rawResponse3.c()) {
                            k7.c_2 jsonBody3 = this.client.json;
                            KSerializer<PushTokenStatusResponse> statusSerializer = PushTokenStatusResponse.Companion.serializer();
                            Object finalRawResponse3 = jsonBody3.a(bodyString3, statusSerializer);
                            finalSuspendResult = new Success(finalRawResponse3);
                        } else {
                            // The header value is only a fallback for a retryAfterSeconds in the
                            // error body.
                            String headerValue3 = n7.b0_2.a("Retry-After", rawResponse3);
                            Integer retrySeconds3 = headerValue3 != null ? t6.p_2.z(headerValue3) : null;
                            Object fallbackResult3;
                            try {
                                k7.c_2 tempJson3 = this.client.json;
                                KSerializer<ApiErrorEnvelope> serializer5 = ApiErrorEnvelope.Companion.serializer();
                                Object errorWrapper3 = tempJson3.a(bodyString3, serializer5);
                                fallbackResult3 = ((ApiErrorEnvelope) errorWrapper3).error;
                            } catch (Throwable fallbackErr3) {
                                fallbackResult3 = new y5.j_2(fallbackErr3);
                            }
                            ApiErrorDetail parsedDetail3 = (ApiErrorDetail) (!(fallbackResult3 instanceof y5.j_2) ? fallbackResult3 : null);
                            int finalCode2 = rawResponse3.g;
                            String errCode3 = parsedDetail3 != null ? parsedDetail3.code : null;
                            if (errCode3 == null) {
                                errCode3 = "HTTP_" + finalCode2;
                            }
                            String errMsg3 = parsedDetail3 != null ? parsedDetail3.message : null;
                            if (errMsg3 == null) {
                                errMsg3 = "Permintaan gagal (" + rawResponse3.g + ").";
                            }
                            List errDetails3 = parsedDetail3 != null ? parsedDetail3.details : null;
                            if (errDetails3 == null) {
                                errDetails3 = z5.r_2.d;
                            }
                            if ((parsedDetail3 != null ? parsedDetail3.retryAfterSeconds : null) != null) {
                                retrySeconds3 = parsedDetail3.retryAfterSeconds;
                            }
                            finalSuspendResult = new HttpError(finalCode2, errCode3, errMsg3, errDetails3, retrySeconds3);
                        }
                    } catch (Throwable statusTx) {
                        try {
                            throw statusTx;
                        } catch (Throwable statusTxOuter) {
                            n1.c_2.h(rawResponse3, statusTx);
                            throw statusTxOuter;
                        }
                    }
                    rawResponse3.close();
                    return finalSuspendResult;
                } catch (SocketTimeoutException se3) {
                    finalSuspendResult = new NetworkError("Koneksi ke server timeout.", true);
                    return finalSuspendResult;
                } catch (InterruptedIOException ie3) {
                    finalSuspendResult = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                    return finalSuspendResult;
                } catch (IOException ioe3) {
                    finalSuspendResult = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                    return finalSuspendResult;
                }
        }
    }
}
