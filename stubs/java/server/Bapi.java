/*
 * Replacement for the bank's servers, which cannot be had: the REST routes (HAL JSON under /bapi)
 * and the sign-in stand-in (/auth/token).
 */
package server;

import server.BankServer.Request;
import server.BankServer.Response;

final class Bapi {
    private final Bank bank;

    Bapi(Bank bank) {
        this.bank = bank;
    }

    Response auth(Request req) {
        return Response.of(404, "text/plain", "");
    }

    Response handle(Request req) {
        return Response.of(404, "text/plain", "");
    }
}
