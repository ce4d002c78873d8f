// Stand-in for the host (Mojang's authlib): one signed profile property.
package com.mojang.authlib.properties;

public record Property(String name, String value, String signature) {
}
