/*
 * Stand-in for the app's backend API (not here): the park data behind parking/getparkingdatabyarea
 * and parking/getparkinghistoryspace, read from /parks.json on the class path.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Parks {

    private static final double EARTH_RADIUS = 6371000;

    /**
     * Each park holds the ParkInfo fields and "samples", a list of [minutes before now, avlspace].
     */
    private final List<JSONObject> parks = new ArrayList<>();

    Parks() {
        try (InputStream in = Parks.class.getResourceAsStream("/parks.json")) {
            if (in == null) {
                throw new IllegalStateException("parks.json is not on the class path");
            }
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JSONArray array = (JSONArray) JSON.parse(text, Feature.OrderedField);
            for (Object park : array) {
                parks.add((JSONObject) park);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read parks.json", e);
        }
    }

    /**
     * The parks inside the box of the two corners (either order) and of the level (0 is all),
     * nearest to the box's centre first, cut to the page; each carries its distance in metres.
     */
    List<JSONObject> byArea(double lat1, double lon1, double lat2, double lon2, int level,
                            int pagenum, int pagesize) {
        double centerLat = (lat1 + lat2) / 2;
        double centerLon = (lon1 + lon2) / 2;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject park : parks) {
            double lat = park.getDoubleValue("lat");
            double lon = park.getDoubleValue("lon");
            if (lat < Math.min(lat1, lat2) || lat > Math.max(lat1, lat2)
                    || lon < Math.min(lon1, lon2) || lon > Math.max(lon1, lon2)) {
                continue;
            }
            if (level != 0 && park.getIntValue("level") != level) {
                continue;
            }
            JSONObject info = new JSONObject(true);
            info.putAll(park);
            info.remove("samples");
            info.put("distance", (float) distance(centerLat, centerLon, lat, lon));
            found.add(info);
        }
        found.sort(Comparator.comparingDouble(info -> info.getFloatValue("distance")));
        int from = Math.min((pagenum - 1) * pagesize, found.size());
        int to = Math.min(from + pagesize, found.size());
        return new ArrayList<>(found.subList(from, to));
    }

    /**
     * The park's samples of the last 24 hours, oldest first, as {avlspace, date in epoch seconds};
     * empty for an unknown park or one without samples.
     */
    List<JSONObject> history(String parkUid) {
        List<JSONObject> data = new ArrayList<>();
        JSONObject park = find(parkUid);
        if (park == null || park.getJSONArray("samples") == null) {
            return data;
        }
        long now = System.currentTimeMillis() / 1000;
        for (Object item : park.getJSONArray("samples")) {
            JSONArray sample = (JSONArray) item;
            long date = now - sample.getLongValue(0) * 60;
            if (date < now - 24 * 3600) {
                continue;
            }
            JSONObject point = new JSONObject(true);
            point.put("avlspace", sample.getIntValue(1));
            point.put("date", date);
            data.add(point);
        }
        data.sort(Comparator.comparingLong(point -> point.getLongValue("date")));
        return data;
    }

    private JSONObject find(String parkUid) {
        for (JSONObject park : parks) {
            if (park.getString("uid").equals(parkUid)) {
                return park;
            }
        }
        return null;
    }

    /**
     * Great-circle distance in metres (haversine).
     */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
