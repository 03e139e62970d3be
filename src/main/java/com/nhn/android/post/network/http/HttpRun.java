/*
 * Runs one request with retries on a pool thread and reports the outcome to the option's callback.
 * Each attempt prepares the request, checks the network, executes through a helper chosen by
 * helper type, checks and parses the response, then calls onSucceed. Any failure becomes an
 * HttpFailure, and fail() either sleeps and calls call() again or reports onFailed. cancel(),
 * called from another thread, aborts the current helper and sets a flag that stops retries and
 * suppresses onFailed.
 */
package com.nhn.android.post.network.http;

import com.nhn.android.post.network.helper.AbstractHttpHelper;
import com.nhn.android.post.network.helper.ChunkFile;
import com.nhn.android.post.network.helper.HttpHelperType;
import com.nhn.android.post.network.helper.HttpServiceHelper;
import com.nhn.android.post.network.helper.InputStreamEntityHelper;
import com.nhn.android.post.network.helper.MultipartHelper;
import com.nhn.android.post.network.http.HttpConstants.HttpMethod;
import com.nhn.android.post.network.utils.IOUtils;
import com.nhn.android.post.network.utils.NetworkUtil;
import com.nhn.android.post.tools.UrlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class HttpRun implements Callable<Void>, Cancelable
{

	protected final HttpRequestOption	httpRequestOption;

	private String                  resultString;
	private HttpFailure            	httpFailure;
	private HttpResult             	httpResult;
	private HttpResponse        	httpResponse;
	/**
	 * Set to the current helper before it executes, so cancel from another thread can abort the
	 * request in flight.
	 */
	private volatile Cancelable     	httpCancelable;
	/**
	 * Once true it stays true: there is no further retry and no onFailed.
	 */
	private volatile boolean       	shutdownGracefully = false;

	private HttpResponseErrorChecker responseErrorChecker;
    private List<NameValuePair>     requestParameter = new ArrayList<NameValuePair>();
    /**
     * Never cleared between attempts; each attempt adds the option's headers over it again.
     */
    private Map<String, String>     requestHeader = new HashMap<String, String>();

    public HttpRun(final HttpRequestOption httpRequestOption)
    {

        this.httpRequestOption = httpRequestOption;
    }

    @Override
    public Void call()
    {
        try {
            prepareRequest();
            checkOnline();
            executeRequest();
            processResponse();

            // A RuntimeException thrown by onSucceed lands in the catches below, so onFailed can
            // follow onSucceed.
            success();

        } catch (HttpRunException httpRunException) {

            httpFailure = new HttpFailure(httpRunException.getFailureType());
            httpFailure.setErrorThrowable(httpRunException);
            httpFailure.setErrorCauses(httpRunException.getMessage());

            // processResponse always leaves a result before rethrowing, so a failed parse still
            // passes the raw body on.
            if (httpResult != null) {
                httpFailure.setCode(httpResult.getCode());
                httpFailure.setMessage(httpResult.getMessage());
                httpFailure.setResponseBody(httpResult.getResponseBody());
            }

            if (httpResponse != null && httpResponse.getStatusLine() != null) {
                httpFailure.setHttpCode(httpResponse.getStatusLine().getStatusCode());
            }

            fail();

        } catch (Exception e) {

            // Anything that is not an HttpRunException, such as a bad URL while building the
            // helper, ends here and is never retried.
            httpFailure = new HttpFailure(HttpFailure.FAIL_APPLICATION_ERROR);
            httpFailure.setErrorThrowable(e);

            fail();
        }

        return null;
    }

    /**
     * TryPolicy 설정, ResponseErrorChecker를 설정, HttpHeader 설정
     */
    protected void prepareRequest() throws HttpRunException {

        // Counted at the start of every attempt, including the first.
        httpRequestOption.getTryPolicy().triedOnce();
        // Cleared so that a retry cannot report the previous attempt's response or result.
        httpResult = null;
        httpResponse = null;
        resultString = null;
        responseErrorChecker = httpRequestOption.getHttpResponseErrorChecker();
        requestHeader.putAll(httpRequestOption.getHeader());
        requestParameter = new ArrayList<NameValuePair>();
        requestParameter.addAll(httpRequestOption.getRequestParameter());
    }

    protected void checkOnline() throws HttpRunException {
        if (!NetworkUtil.isOnline()) {
            throw new HttpRunException(HttpFailure.FAIL_NETWORK_UNAVAILABLE);
        }
    }

    /**
     * RequestOption에 따라 적당한 Helper를 선택.
     */
    protected void executeRequest() throws HttpRunException, IOException, URISyntaxException, Exception {

        // Errors while building the helper escape the try below and surface as
        // FAIL_APPLICATION_ERROR; only errors from execute become retryable network errors.
        AbstractHttpHelper httpHelper = createHttpHelper();

        httpCancelable = httpHelper;

        try {
            httpResponse = httpHelper.execute();

        } catch (Exception e) {
            throw new HttpRunException(e, HttpFailure.FAIL_NETWORK_OPERATING_ERROR);
        }
    }

    private AbstractHttpHelper createHttpHelper() throws Exception {

        if (httpRequestOption.getHelperType() == HttpHelperType.DEFAULT) {

            return getHttpServiceHelper();

        } else if (httpRequestOption.getHelperType() == HttpHelperType.MULTIPART) {

            return getMultipartHelper();

        } else if (httpRequestOption.getHelperType() == HttpHelperType.INPUT_STREAM_ENTITY) {

            return getInputStreamEntityHelper();

        } else {
            return null;
        }
    }

    private void setHelper(AbstractHttpHelper helper) {
        helper.setRequestHeader(requestHeader);
        helper.setSocketTimeout(httpRequestOption.getSocketTimeout());
        helper.setConnectionTimeout(httpRequestOption.getConnectionTimeout());
    }

    /**
     * ResponseErrorChecker 로 에러체크를 하고 HttpResponseProcessor를 이용해서 응답값을 파싱해서 HttpResult 객체에 채운다.
     */
    protected void processResponse() throws HttpRunException, Exception {

        try {
            HttpEntity httpEntity = httpResponse.getEntity();
            InputStream body = httpEntity.getContent();

            try {
                // The checker runs before the body is read, and the stream is closed when it
                // rejects, so a rejected response is never parsed.
                responseErrorChecker.checkHttpResponse(httpResponse);
            } catch (Exception e) {
                try {
                    body.close();
                } catch (IOException ignored) {
                    // do nothing.
                }
                throw e;
            }

            resultString = IOUtils.toString(body);

            httpResult = httpRequestOption.getHttpResponseProcessor().processResponse(resultString);

        } catch (Exception e) {

            // Ensures call() has a result to copy from; resultString is null when the checker
            // rejected the response before the body was read.
            if (httpResult == null) {
                httpResult = new HttpResult();
            }
            httpResult.setResponseBody(resultString);
            throw e;
        }
    }

    protected void success() {

        if (httpResult == null) {
            // A processor that returns null counts as an application error, which is not retried.
            throw new HttpRunException(null, HttpFailure.FAIL_APPLICATION_ERROR);
        }

        httpRequestOption.getCallBack().onSucceed(httpResult);
    }

    public void fail()
    {
        // Retries recurse on the same thread: call() runs again after the policy's interval, and
        // an interrupted sleep is ignored.
        if (!shutdownGracefully && needToRetry(httpFailure.getFailType()))
        {
            try
            {
                Thread.sleep(httpRequestOption.getTryPolicy().getRetryIntervalMillisecs());

            } catch (InterruptedException e)
            {
                // do nothing.
            }
            call();
        }
        else
        {
            if (shutdownGracefully)
            {
                return;
            }
            else
            {
                httpRequestOption.getCallBack().onFailed(httpFailure);
            }
        }
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        // Takes effect only once a helper exists; before that, neither the flag nor a helper is
        // touched.
        if (httpCancelable != null) {
            shutdownGracefully = true;
            httpCancelable.cancel(mayInterruptIfRunning);
        }
    }

    private HttpServiceHelper getHttpServiceHelper() throws Exception {

        String requestUrlString = httpRequestOption.getFullUrl();
        
        // GET 방식으로 하는 경우, url + 파라미터를 인코딩해야 한다.
        if (HttpMethod.HTTP_GET == httpRequestOption.getHttpMethod())
        {
            // GET parameters go into the query string, UTF-8 encoded; for example, q="a b" gives
            // ?q=a+b.
            requestUrlString = requestUrlString + "?" + URLEncodedUtils.format(requestParameter, "UTF-8");
        }

        requestUrlString = UrlUtils.encryptUrl(requestUrlString);
        HttpServiceHelper helper = new HttpServiceHelper(requestUrlString);

        // GET and POST also hand the list to the helper; DELETE does not.
        if (httpRequestOption.getHttpMethod().equals(HttpConstants.HttpMethod.HTTP_GET)
                || httpRequestOption.getHttpMethod().equals(HttpConstants.HttpMethod.HTTP_POST)) {

            helper.setRequestParameter(requestParameter);
        }

        setHelper(helper);
        helper.setHttpMethod(httpRequestOption.getHttpMethod());

        return helper;
    }

    private MultipartHelper getMultipartHelper() throws Exception {

        URI requestUrl = new URI(UrlUtils.encryptUrl(httpRequestOption.getFullUrl()));
        MultipartHelper helper = new MultipartHelper(requestUrl);

        setHelper(helper);

        // The option's callback also serves as the upload progress listener.
        helper.setProgressListener(httpRequestOption.getCallBack());
        
        for (NameValuePair param : requestParameter) {
            helper.setParameterPart(param.getName(), param.getValue());
        }

        for (NameValuePair fileParam : httpRequestOption.getFiles()) {
            helper.setFilePart(fileParam.getName(), fileParam.getValue());
        }

        return helper;
    }

    private InputStreamEntityHelper getInputStreamEntityHelper() throws Exception {

        URI requestUrl = new URI(UrlUtils.encryptUrl(httpRequestOption.getFullUrl()));
        InputStreamEntityHelper helper = new InputStreamEntityHelper(requestUrl);
        helper.setRequestParams(requestParameter);

        setHelper(helper);

        // Only the first file is sent; getFile gives null if none was added.
        helper.setFile((ChunkFile)httpRequestOption.getFile(0));
        return helper;
    }
    
    /**
     * With the default policy of 3 tries, 2 remain after the first attempt, so it retries. After
     * the third attempt 0 remain, so onFailed runs, making three attempts in all. Application
     * errors stop at once.
     */
    public boolean needToRetry(final int failType) {
        if (HttpFailure.FAIL_APPLICATION_ERROR == failType) {
            return false;
        }

        return (httpRequestOption.getTryPolicy() != null && httpRequestOption.getTryPolicy().getRemainTryCount() > 0);
    }
}
