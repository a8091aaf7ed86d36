package me.velsavik.airball.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.JsonNode;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;

import java.io.IOException;

import me.velsavik.airball.exception.AirballException;
import me.velsavik.airball.model.ShotList;
import me.velsavik.airball.model.ShotListType;

import org.apache.commons.lang3.Validate;

/**
 * Builds GET requests against the Dribbble API and deserializes the JSON into model classes. Each
 * overload fills in defaults of page 1 and 15 per page, or converts a validated long id to text,
 * then delegates inward. Every path therefore ends in the five-argument String version, which
 * validates, sends the request, checks the status and parses. Argument checks throw unchecked
 * Validate exceptions, while network and HTTP-status failures become AirballException.
 */
public class DribbbleFetcher {

    /**
     * Snake-case JSON keys map to camelCase fields, so per_page fills perPage. Dates must match
     * the pattern, for example 2012/03/15 10:20:30 -0400.
     */
    private Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setDateFormat("yyyy/MM/dd HH:mm:ss Z").create();
    
    static {
        // Registered once, when the class is first used: the hook that closes Unirest's shared
        // clients at JVM exit. Calling exit from inside the hook would block forever, so a failure
        // is printed.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    Unirest.shutdown();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    public final ShotList fetch(final String endpoint, final ShotListType shotListType) throws AirballException {
        return fetch(endpoint, shotListType, 1);
    }
    
    public final ShotList fetch(final String endpoint, final ShotListType shotListType, final int page)
            throws AirballException {
        return fetch(endpoint, shotListType, page, Constants.DEFAULT_RESULTS_PER_PAGE);
    }
    
    /**
     * Comparisons use ==, so a null type matches neither branch and requests "everyone" rather
     * than throwing.
     */
    public final ShotList fetch(final String endpoint, final ShotListType shotListType, final int page,
            final int perPage) throws AirballException {
        
        final String data;
        
        if(shotListType == ShotListType.POPULAR) {
            data = "popular";
        } else if(shotListType == ShotListType.DEBUTS) {
            data = "debuts";
        } else {
            data = "everyone";
        }
        
        // Always deserializes into ShotList, so the endpoint passed must return a shot page.
        return fetch(endpoint, data, page, perPage, ShotList.class);
        
    }

    public final <T> T fetch(final String endpoint, final long data,
            final Class<T> serializeClass) throws AirballException {
        
        return fetch(endpoint, data, 1, serializeClass);
        
    }

    public final <T> T fetch(final String endpoint, final long data, final int page,
            final Class<T> serializeClass) throws AirballException {

        return fetch(endpoint, data, page, Constants.DEFAULT_RESULTS_PER_PAGE, serializeClass);

    }

    public final <T> T fetch(final String endpoint, final long id, final int page,
            final int perPage, final Class<T> serializeClass) throws AirballException {

        // Rejects 0 and negative ids before conversion; id 42 then travels on as the path value
        // "42".
        checkId(id);
        return fetch(endpoint, String.valueOf(id), page, perPage, serializeClass);

    }

    public final <T> T fetch(final String endpoint, final String data, final Class<T> serializeClass)
            throws AirballException {

        return fetch(endpoint, data, 1, serializeClass);

    }

    public final <T> T fetch(final String endpoint, final String data, final int page,
            final Class<T> serializeClass) throws AirballException {

        return fetch(endpoint, data, page, Constants.DEFAULT_RESULTS_PER_PAGE, serializeClass);

    }

    public final <T> T fetch(final String endpoint, final String data, final int page,
            final int perPage, final Class<T> serializeClass) throws AirballException {

        // Checks run in this order: a null data value throws NullPointerException, an empty one
        // IllegalArgumentException, then page and perPage are range-checked. None of these is an
        // AirballException.
        checkUsername(data);
        checkPage(page);
        checkPerPage(perPage);
        final HttpResponse<JsonNode> json;

        try {
            // routeParam substitutes the {data} placeholder of the endpoint template. For example,
            // "/players/{data}/shots" with data "someone" becomes BASE_URL +
            // "/players/someone/shots". Page and per_page are sent alongside.
            json = Unirest.get(Endpoints.BASE_URL + endpoint)
                    .routeParam("data", data)
                    .field("page", page)
                    .field("per_page", perPage)
                    .asJson();
        } catch (UnirestException e) {
            throw new AirballException("Could not fetch JSON due to HTTP connection error", e);
        }

        // Only 200 is accepted. Any other status, for example 404, is reported as an
        // AirballException whose message ends with that code.
        if (json.getCode() != 200) {
            throw new AirballException("Could not fetch JSON, received HTTP code " + json.getCode());
        }

        // The parsed body is turned back into text and handed to Gson, so the requested class must
        // match the JSON shape of the chosen endpoint.
        return gson.fromJson(json.getBody().toString(), serializeClass);

    }

    private void checkId(final long id) {
        // Bounds 1 to Long.MAX_VALUE, so only positive ids pass.
        Validate.inclusiveBetween(1L, Long.MAX_VALUE, id, "ID must be greater than 0.");
    }

    private void checkPage(final int page) {
        // The int page is widened to long for the check; 1 and above pass, 0 fails.
        Validate.inclusiveBetween(1L, Integer.MAX_VALUE, page, "Page number must be greater than 0.");
    }

    private void checkPerPage(final int perPage) {
        // Both ends are inclusive: 30 is accepted, 31 and 0 are rejected with
        // IllegalArgumentException.
        Validate.inclusiveBetween(1L, Constants.MAXIMUM_RESULTS_PER_PAGE, perPage, "Per page value must be positive and less than 30");
    }

    private void checkUsername(final String username) {
        // Null throws NullPointerException and "" throws IllegalArgumentException. A blank string
        // of spaces passes, and the same check guards ids and list-type segments too.
        Validate.notEmpty(username, "Username cannot be empty or null.");
    }
    
}
