package com.dratetia.support.ad.mediation.view.provider;

import adtemplate.AdViewHandler;

public class MDUnifiedAdViewProvider2 extends AdViewHandler {
}
