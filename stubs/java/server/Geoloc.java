/*
 * Replacement for the bank's agency and ATM locator (the app's url_geoloc), which cannot be had:
 * GET with id=<bank code><agency id>, city=<name, spaces as _> or lat=..&lon=.. answers the
 * agencies of the data file ("atms", with the opening hours "agencyHours") as the locator's STATUS
 * and ITEM elements.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

final class Geoloc {
    private final Bank bank;

    Geoloc(Bank bank) {
        this.bank = bank;
    }

    BankServer.Response handle(BankServer.Request req) {
        String id = req.query.get("id"), city = req.query.get("city");
        List<JsonNode> found = new ArrayList<>();
        bank.bank().path("atms").forEach(found::add);
        double lat = parse(req.query.get("lat")), lon = parse(req.query.get("lon"));
        if (id != null) {
            found.removeIf(a -> !id.equals(Soap.s(bank.bank(), "codeCaisse") + Soap.s(a, "id")));
        } else if (city != null) {
            found.removeIf(a -> !Soap.s(a, "city").equalsIgnoreCase(city.replace('_', ' ')));
        } else {
            found.sort((a, b) -> Double.compare(Soap.km(lat, lon, a), Soap.km(lat, lon, b)));
        }
        Xml x = new Xml().o("SEARCH").e("STATUS", found.isEmpty() ? (city != null ? "CITY_INVALID" : "NOT_FOUND") : "OK");
        for (JsonNode a : found) {
            x.o("ITEM").e("ID", Soap.s(a, "id")).e("NAME", Soap.s(a, "name")).e("ADDRESS1", Soap.s(a, "address"))
                    .e("ZIP", Soap.s(a, "zip")).e("CITY_NAME", Soap.s(a, "city")).e("LAT", a.path("latitude").asDouble())
                    .e("LON", a.path("longitude").asDouble()).e("TEL", Soap.s(a, "phone")).e("WITH_DISTRIB", true).o("SCHEDULES");
            bank.bank().path("agencyHours").fields().forEachRemaining(h -> x.e(h.getKey(), h.getValue().asText()));
            x.c();
            if (id == null && city == null) x.e("DIST", Math.round(Soap.km(lat, lon, a) * 10) / 10.0);
            x.c();
        }
        return BankServer.Response.of(200, "text/xml; charset=utf-8", x.toString());
    }

    private static double parse(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
