/*
 * Reuses Inventory.Product's fields unchanged as the Detail payload of a BaseModel.
 */
package app.model2;

import base.BaseModel;

public class Variant extends BaseModel<Variant.Detail> {

    public static class Detail extends Inventory.Product {

    }

}
