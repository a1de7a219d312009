// Stand-in for the third-party weather service the Home tab asks: a plain report per city, the
// same for a city on every call, in the fields the app reads.
package standin.cloud;

import com.google.gson.JsonObject;

final class Weather {

    static final String PATH = "weather";
    private static final String[] SKIES = {"qing", "yun", "yu", "lei", "yin"};
    private static final String[] LEVELS = {"\u4f18", "\u826f", "\u8f7b\u5ea6\u6c61\u67d3"};

    private Weather() {
    }

    static void register(LockCloud cloud) {
        cloud.routeOpen(PATH, (user, body) -> {
            String city = LockCloud.str(body, "city");
            int seed = Math.abs(String.valueOf(city).hashCode());
            JsonObject report = new JsonObject();
            report.addProperty("city", city);
            report.addProperty("wea", SKIES[seed % SKIES.length]);
            report.addProperty("tem", String.valueOf(5 + seed % 25));
            report.addProperty("air_pm25", String.valueOf(10 + seed % 90));
            report.addProperty("air_level", LEVELS[seed % LEVELS.length]);
            return new LockCloud.Raw(report);
        });
    }
}
