package com.navercorp.vtech.vodsdk.filter.parser;

/** What a touch effect does: show one resource. */
class ActionModel {
    private final ResourceModel resource;

    ActionModel(ResourceModel resource) {
        this.resource = resource;
    }

    ResourceModel getResource() {
        return resource;
    }
}
