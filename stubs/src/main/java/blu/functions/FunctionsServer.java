// Stand-in for the app's two cloud functions, which cannot be had here: POST /getWeatherForecast (an hourly forecast in
// the OpenWeather one-call shape, worked out from the asked city's position and the current time) and POST
// /getReferralCode (a referral code derived from the user id). The app's base URLs keep their defaults; the system
// properties blu.weather.url and blu.cloud.functions.url point them here (see pointAppHere).
package blu.functions;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.function.Function;

public final class FunctionsServer {
    public static final String WEATHER_URL_PROPERTY = "blu.weather.url";
    public static final String FUNCTIONS_URL_PROPERTY = "blu.cloud.functions.url";
    static final int HOURS = 48;
    private static final String CODE_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final HttpServer server;

    private FunctionsServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the loopback address; port 0 picks a free port. */
    public static FunctionsServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getWeatherForecast", exchange -> answer(exchange, FunctionsServer::forecast));
        server.createContext("/getReferralCode", exchange -> answer(exchange, FunctionsServer::referralCode));
        server.start();
        return new FunctionsServer(server);
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** Points the app's weather and referral APIs at this server. */
    public FunctionsServer pointAppHere() {
        System.setProperty(WEATHER_URL_PROPERTY, url());
        System.setProperty(FUNCTIONS_URL_PROPERTY, url());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, Function<JsonObject, JsonObject> function) throws IOException {
        int status;
        String body;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            body = "{\"error\":\"POST only\"}";
        } else {
            try (InputStream in = exchange.getRequestBody()) {
                JsonElement request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                body = new Gson().toJson(function.apply(request.getAsJsonObject()));
                status = 200;
            } catch (RuntimeException e) {
                status = 400;
                body = "{\"error\":\"bad request\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Request {city: {name, location: {latitude, longitude}}}. Answers {status_code, forcastResponse} with the hours from
     * the current one on; dt is the hour's start in Unix seconds. Temperature falls with latitude and follows the local
     * hour (coldest near 5 h, warmest near 15 h, local time from the longitude); the other fields follow from it.
     */
    static JsonObject forecast(JsonObject request) {
        JsonObject city = request.getAsJsonObject("city");
        String name = city.get("name").getAsString();
        JsonObject location = city.getAsJsonObject("location");
        double lat = location.get("latitude").getAsDouble();
        double lon = location.get("longitude").getAsDouble();
        int offset = (int) Math.round(lon / 15.0) * 3600;
        long firstHour = System.currentTimeMillis() / 1000 / 3600 * 3600;
        int seed = Math.floorMod(name.toLowerCase().hashCode(), 1000);
        JsonArray hourly = new JsonArray();
        for (int i = 0; i < HOURS; i++) {
            long dt = firstHour + i * 3600L;
            double localHour = Math.floorMod(dt + offset, 86400L) / 3600.0;
            double daily = Math.sin((localHour - 9.0) / 24.0 * 2 * Math.PI);
            double temp = round(30.0 - Math.abs(lat) * 0.45 + 6.0 * daily + (seed % 7) / 2.0);
            int humidity = (int) Math.max(20, Math.min(100, Math.round(70 - 20 * daily + seed % 11)));
            int clouds = (int) ((seed * 7 + i * 13) % 101);
            double pop = round(clouds >= 60 ? (clouds - 60) / 40.0 : 0.0);
            double windSpeed = round(1.5 + (seed % 50) / 10.0 + Math.abs(Math.cos(i / 5.0)) * 2);
            JsonObject hour = new JsonObject();
            hour.addProperty("dt", dt);
            hour.addProperty("temp", temp);
            hour.addProperty("feels_like", round(temp + (humidity - 50) / 20.0 - windSpeed / 4.0));
            hour.addProperty("pressure", 1013 - (int) Math.round(pop * 12));
            hour.addProperty("humidity", humidity);
            hour.addProperty("dew_point", round(temp - (100 - humidity) / 5.0));
            hour.addProperty("clouds", clouds);
            hour.addProperty("visibility", 10000 - clouds * 40);
            hour.addProperty("wind_speed", windSpeed);
            hour.addProperty("wind_deg", (seed * 3 + i * 5) % 360);
            hour.addProperty("pop", pop);
            JsonObject condition = new JsonObject();
            boolean day = localHour >= 6 && localHour < 18;
            String main = pop > 0.5 ? "Rain" : clouds > 25 ? "Clouds" : "Clear";
            condition.addProperty("id", pop > 0.5 ? 500 : clouds > 25 ? 802 : 800);
            condition.addProperty("main", main);
            condition.addProperty("description", pop > 0.5 ? "light rain" : clouds > 25 ? "scattered clouds" : "clear sky");
            condition.addProperty("icon", (pop > 0.5 ? "10" : clouds > 25 ? "03" : "01") + (day ? "d" : "n"));
            JsonArray conditions = new JsonArray();
            conditions.add(condition);
            hour.add("weather", conditions);
            hourly.add(hour);
        }
        JsonObject forecast = new JsonObject();
        forecast.addProperty("lat", lat);
        forecast.addProperty("lon", lon);
        forecast.addProperty("timezone", String.format("Etc/GMT%+d", -offset / 3600));
        forecast.addProperty("timezone_offset", offset);
        forecast.addProperty("city", name);
        forecast.add("hourly", hourly);
        JsonObject response = new JsonObject();
        response.addProperty("status_code", 200);
        response.add("forcastResponse", forecast);
        return response;
    }

    /** Request {userId}. The same user always gets the same 8-character code; an empty id fails. */
    static JsonObject referralCode(JsonObject request) {
        JsonObject response = new JsonObject();
        JsonElement userId = request.get("userId");
        if (userId == null || userId.isJsonNull() || userId.getAsString().isEmpty()) {
            response.addProperty("status", "fail");
            response.addProperty("message", "userId is required");
            return response;
        }
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(userId.getAsString().getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            code.append(CODE_ALPHABET.charAt((digest[i] & 0xff) % CODE_ALPHABET.length()));
        }
        response.addProperty("status", "success");
        response.addProperty("message", "Referral code created");
        response.addProperty("referralCode", code.toString());
        return response;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Runs the server for the start command: prints its URL and serves until the process ends. */
    public static void main(String[] args) throws IOException {
        FunctionsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }
}
