package billing;

import app.storage.BaseEntity;

public class EmptyResponse extends BaseEntity {
    // This class is an empty placeholder or marker class
}
