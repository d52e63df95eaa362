package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.SancionEntidad;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de sanciones de entidades.
 */
@Repository
public interface SancionEntidadRepository extends JpaRepository<SancionEntidad, Long>, JpaSpecificationExecutor<SancionEntidad> {
}
