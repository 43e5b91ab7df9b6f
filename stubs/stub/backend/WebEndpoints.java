// Stand-in for the app's backend (web pages): GET /web/page serves a small page that talks to the
// app through the web screen's JS bridge; GET /web/minicode?scene=&page= serves the mini-program
// code of page?scene as a QR code PNG; GET /web/credit/help serves the credit score's help page; GET
// /web/video/<name> serves the video file of that name from stubs/stub/backend/video/; GET /web/quality/<id>
// and /web/agreement/<organizationId> serve a quality job's body and a company's agreement, as
// WorkDetailEndpoints.webPage builds them from the job detail seed.
package stub.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class WebEndpoints implements HttpHandler {

    private static final File VIDEOS = new File("stubs/stub/backend/video");

    private static final String PAGE = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\"><title>活动</title></head><body>\n"
            + "<h3 id=\"user\">加载中</h3>\n"
            + "<button onclick=\"share()\">分享给好友</button>\n"
            + "<script>\n"
            + "var callbacks = {}, seq = 0;\n"
            + "window.QtsBridgeReply = function (id, reply) {\n"
            + "  var cb = callbacks[id]; delete callbacks[id]; if (cb) cb(JSON.parse(reply));\n"
            + "};\n"
            + "function callNative(method, params, cb) {\n"
            + "  var id = 'cb' + (++seq); callbacks[id] = cb;\n"
            + "  QtsBridge.send('callNative', JSON.stringify({method: method, params: params}), id);\n"
            + "}\n"
            + "callNative('getUserInfo', {}, function (r) {\n"
            + "  document.getElementById('user').textContent = r.code == 0 ? '你好，用户 ' + r.data.userId : '未登录';\n"
            + "});\n"
            + "callNative('initShareInfo', {title: '一起来做兼职', desc: '好友邀请你参加活动', link: location.href,"
            + " showBtn: true}, function () {});\n"
            + "function share() { callNative('openSharePanel', {}, function () {}); }\n"
            + "</script></body></html>\n";

    private static final String CREDIT_HELP = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\"><title>信用分说明</title></head><body>\n"
            + "<h3>信用分说明</h3><p>信用分满分100分，起始为80分；完成信用任务加分，违约扣分。</p>\n"
            + "<p>90分以上为信用极好，70分以上为信用良好，60分以上为信用一般，60分以下为信用较差。</p>\n"
            + "</body></html>\n";

    private final WorkDetailEndpoints jobs;

    WebEndpoints(WorkDetailEndpoints jobs) {
        this.jobs = jobs;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Object[] shown = jobs.webPage(path);
            if ("/web/page".equals(path)) {
                send(exchange, 200, "text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8));
            } else if ("/web/minicode".equals(path)) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                String page = query.get("page");
                if (page == null || page.isEmpty()) {
                    send(exchange, 400, "text/plain; charset=utf-8", "missing page".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String scene = query.get("scene");
                send(exchange, 200, "image/png", qrPng(scene == null || scene.isEmpty() ? page : page + "?" + scene));
            } else if ("/web/credit/help".equals(path)) {
                send(exchange, 200, "text/html; charset=utf-8", CREDIT_HELP.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/web/video/") && new File(VIDEOS, path.substring(11)).isFile()) {
                send(exchange, 200, "video/3gpp", Files.readAllBytes(new File(VIDEOS, path.substring(11)).toPath()));
            } else if (shown != null) {
                send(exchange, 200, "text/html; charset=utf-8", ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>"
                        + shown[0] + "</title></head><body>\n<h3>" + shown[0] + "</h3><p>" + shown[1] + "</p><p>" + shown[2]
                        + "</p>\n</body></html>\n").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] qrPng(String text) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
