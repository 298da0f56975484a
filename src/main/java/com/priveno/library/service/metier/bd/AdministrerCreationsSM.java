/*
 * Contract for storing and reading campaign creations as DTOs, including lookup by campaign
 * identifier.
 */
package com.priveno.library.service.metier.bd;

import com.priveno.library.donnee.dto.wsresponse.CreationDto;

import java.sql.SQLException;
import java.util.List;

public interface AdministrerCreationsSM {

    List<CreationDto> findAll();

    void insert(List<CreationDto> listCrea) throws SQLException;

    CreationDto findByIdCampagne(String id);
}
