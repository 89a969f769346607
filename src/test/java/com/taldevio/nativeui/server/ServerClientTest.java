/*
 * Runs the client factories against a MockWebServer bound to the portal host and port taken from
 * resources, so their requests land on it without any change to how they are built. Each request
 * consumes one enqueued response. Result turns the callback into a value by pumping the main
 * looper until onSuccess or onFail completes a future. The first test covers the accepted response
 * shapes: a state/info envelope holding an object or a list, a bare array and a bare object. The
 * second covers a non-100 state, a null info, an HTTP error code and an unreachable server.
 */
package com.taldevio.nativeui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.taldevio.R;
import com.taldevio.business.model.AppConfigModel;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.NewsHomeClientFactory;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.NewsCategoryResp;
import com.taldevio.nativeui.server.resp.PageNewsSpecificResp;
import com.taldevio.nativeui.server.resp.SiteCityResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * 客户端工厂按门户服务器的各种返回格式解析，或把错误交给 onFail
 */
@RunWith(RobolectricTestRunner.class)
public class ServerClientTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own server and queue of
     * responses.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        //门户地址来自 res/values/config.xml
        Uri host = Uri.parse("http://" + RuntimeEnvironment.getApplication().getString(R.string.portal_host));
        // The server listens at exactly the host and port the clients call, so no client needs a
        // different base URL.
        server.start(InetAddress.getByName(host.getHost()), host.getPort());
    }

    @After
    public void tearDown() throws Exception {
        // Shutting down frees the fixed port for the next test's setUp, which binds the same
        // address again.
        server.shutdown();
    }

    private void answer(int code, String body) {
        // MockWebServer serves queued responses in order, one per request, so each answer call
        // must come before the client call it feeds.
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    /** 等待 onSuccess 的数据，或 onFail 的错误 */
    private static class Result<T> implements HNCallback<T, HNError> {
        /**
         * The future holds either the data or the HNError. The caller chooses the reading through
         * data() or error().
         */
        private final CompletableFuture<Object> result = new CompletableFuture<>();

        @Override
        public void onSuccess(T data) {
            result.complete(data);
        }

        @Override
        public void onFail(HNError error) {
            result.complete(error);
        }

        // 回调和设备上一样在主线程执行
        Object get() throws Exception {
            // Callbacks are posted to the main looper, which Robolectric only runs when it is
            // idled. The loop idles up to 1000 times with 10 ms sleeps, about ten seconds, while
            // the network thread works. The final get then waits at most one more second before
            // throwing TimeoutException.
            for (int i = 0; i < 1000 && !result.isDone(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return result.get(1, TimeUnit.SECONDS);
        }

        @SuppressWarnings("unchecked")
        T data() throws Exception {
            // The generic cast is not checked here. If onFail completed the future, a
            // ClassCastException appears where the caller uses the value as its data type.
            return (T) get();
        }

        HNError error() throws Exception {
            // If onSuccess completed the future instead, this cast throws ClassCastException.
            return (HNError) get();
        }
    }

    @Test
    public void parsesEachEnvelopeForm() throws Exception {
        // The cookie string given to the factory is sent as the Cookie header, as the check on the
        // recorded request shows.
        NewsHomeClientFactory news = new NewsHomeClientFactory("HN_lang=zh-CN");

        // state 100，info 为 pageInfo + list
        answer(200, "{\"state\":100,\"info\":{\"pageInfo\":{\"page\":1,\"totalPage\":3,\"totalCount\":25},"
                + "\"list\":[{\"typename\":\"专题\",\"click\":\"12\",\"litpic\":\"/a.jpg\",\"url\":\"/z/1\"}]}}");
        Result<PageNewsSpecificResp> page = new Result<>();
        // The first argument ends up as the cityid query parameter, "2" in the assertions below.
        news.getRecommendNewsSpecificList(2, page);
        assertEquals(3, page.data().getPageInfo().getTotalPage());
        // Server fields map onto renamed getters: click is read as the view count and litpic as
        // the image.
        assertEquals("12", page.data().getSpecificRespList().get(0).getViewNum());
        assertEquals("/a.jpg", page.data().getSpecificRespList().get(0).getImage());
        // takeRequest returns requests in arrival order, so this is the zhuantiList request just
        // made.
        RecordedRequest request = server.takeRequest();
        assertEquals("article", request.getRequestUrl().queryParameter("service"));
        assertEquals("zhuantiList", request.getRequestUrl().queryParameter("action"));
        assertEquals("2", request.getRequestUrl().queryParameter("cityid"));
        assertTrue(request.getHeader("Cookie").contains("HN_lang"));

        // state 100，info 为列表
        answer(200, "{\"state\":100,\"info\":[{\"id\":\"7\",\"typename\":\"本地\"},{\"id\":\"8\",\"typename\":\"国内\"}]}");
        Result<List<NewsCategoryResp>> categories = new Result<>();
        news.getNewsMoreCategoryList(2, categories);
        assertEquals("国内", categories.data().get(1).getTypename());

        // json.php 的广告位：没有外层，直接是数组
        answer(200, "[{\"turl\":\"/ad.png\",\"link\":\"/go\",\"title\":\"广告\"}]");
        Result<List<ImageAdResp>> ads = new Result<>();
        // The banner answer has no state/info wrapper at all, and its turl field is read as the
        // image URL.
        news.getTopNewsBanner(2, ads);
        assertEquals("/ad.png", ads.data().get(0).getImgUrl());

        // An empty cookie string is accepted when constructing the factory.
        HNClientFactory hn = new HNClientFactory("");
        // App 配置：没有外层的对象
        answer(200, "{\"cfg_home_skin\":\"skin3\",\"cfg_map\":\"amap\"}");
        Result<AppConfigModel> config = new Result<>();
        hn.getAppConfigInfo(config);
        // The bare config object is parsed directly, with cfg_home_skin read as the home skin.
        assertEquals("skin3", config.data().getHomeSkin());

        // 以 Retrofit 的 Gson 转成类型对象：数字也读进字符串字段
        answer(200, "{\"state\":100,\"info\":[{\"cityid\":12,\"name\":\"北京\",\"domain\":\"bj\",\"default\":1}]}");
        Result<List<SiteCityResp>> cities = new Result<>();
        hn.getAllSiteCity(cities);
        // The JSON number 12 is read into a string field as "12", and default 1 is read into an
        // int field.
        assertEquals("12", cities.data().get(0).getCityId());
        assertEquals(1, cities.data().get(0).getDefaultCity());
    }

    @Test
    public void failsWithTheServersStateOrHttpCode() throws Exception {
        NewsHomeClientFactory news = new NewsHomeClientFactory("");

        // A state other than 100 goes to onFail. The state becomes the error code and the info
        // text becomes the message.
        answer(200, "{\"state\":101,\"info\":\"暂无数据\"}");
        Result<List<NewsCategoryResp>> categories = new Result<>();
        news.getNewsMoreCategoryList(2, categories);
        assertEquals(101, categories.error().code());
        assertEquals("暂无数据", categories.error().msg());

        answer(200, "{\"state\":100,\"info\":null}");
        Result<PageNewsSpecificResp> page = new Result<>();
        news.getRecommendNewsSpecificList(2, page);
        // A state of 100 with a null info still fails, with the message "info is null" instead of
        // delivering null data.
        assertEquals("info is null", page.error().msg());

        answer(500, "");
        categories = new Result<>();
        news.getNewsMoreCategoryList(2, categories);
        // A 500 with an empty body fails with the HTTP status as the error code.
        assertEquals(500, categories.error().code());

        // With the server stopped, the request fails to connect. That failure arrives as a
        // NoThrowError with code -1.
        server.shutdown();
        categories = new Result<>();
        news.getNewsMoreCategoryList(2, categories);
        assertTrue(categories.error() instanceof NoThrowError);
        assertEquals(-1, categories.error().code());
    }
}
