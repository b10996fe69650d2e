/*
 * Models the station server's JSON answer as nested types: RadioDAO holds the list of posts, each
 * Post holds its CustomFields, and CustomFields holds the list of station names.
 */
package com.pridevio.radioific.dao;

import java.util.List;

/** The station server's answer to get_category_posts: the posts, one a station. */
public class RadioDAO {
        private List<Post> posts;

        public List<Post> getPosts() {
                return posts;
            }

        public static class Post {
                /**
                 * Field names keep the JSON keys as they stand, underscores included, so they must
                 * match the body's keys, as in the tests' custom_fields.
                 */
                private CustomFields custom_fields;

                public CustomFields getCustomFields() {
                        return custom_fields;
                    }
        }

        public static class CustomFields {
                private List<String> customfield_radiostation_name;

                public List<String> getRadioStationName() {
                        return customfield_radiostation_name;
                    }
        }
}
