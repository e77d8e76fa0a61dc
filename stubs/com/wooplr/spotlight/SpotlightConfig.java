// Stand-in for wooplr Spotlight's configuration (com.wooplr:Spotlight), which is not served here.
// The app passes none (null); the stand-in's look needs no settings.
package com.wooplr.spotlight;

public class SpotlightConfig {
}
