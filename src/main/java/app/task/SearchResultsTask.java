package app.task;

import app.api.ApiRequest;

/**
 * "search.set": puts the user in search with the filters sex, age_min, age_max, vulgar.
 */
public class SearchResultsTask extends ApiRequest<Object> {
    public SearchResultsTask(int sex, int ageMin, int ageMax, boolean vulgar) {
        super("search.set", true);
        putParam("sex", sex);
        putParam("age_min", ageMin);
        putParam("age_max", ageMax);
        putParam("vulgar", vulgar);
    }
}
