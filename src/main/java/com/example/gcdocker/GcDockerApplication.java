/*
 * Starts the Spring Boot application; component scanning from this package finds the controller
 * and entity classes in its subpackages.
 */
package com.example.gcdocker;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class GcDockerApplication {

    public static void main(String[] args) {
        SpringApplication.run(GcDockerApplication.class, args);
    }

}
